/*
 * Draws a scrolling tile map. LoadTile keeps the GL handle, tileset texture and tile size; LoadMap
 * reads five layers of tile numbers and a per-cell attribute layer from an asset; DrawMap draws
 * the tiles visible at GameInfo's scroll position. LoadTile must run first, because PutTile uses
 * the stored GL and LoadMap uses TileX and TileY for MaxX and MaxY.
 */
package bradeto.engine.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Tile {
	private GL10 gl;
	public Texture Tex=new Texture();
	public int TileX=32;
	public int TileY=32;

	public int MapSize=0;
	public int Xsize=0;
	public int Ysize=0;
	public int MaxX=0;
	public int MaxY=0;
	public int AttrSize=0;
	/**
	 * Offset[y] is the index of row y's first cell, Xsize * y.
	 */
	public int[] Offset;
	public byte[] Attr;
	public short[][] Data;

	public void LoadTile(GL10 gc,Context context,int id,int tx,int ty) {
		gl=gc;
		Tex.LoadTexture(gl,context,id);
		TileX=tx;
		TileY=ty;
	}

	public void LoadMap(Context context,String name) {
		int fpos=0,size;

		try {
			ParseUtil Parse=new ParseUtil();
			InputStream is=context.getAssets().open(name);
			byte[] data=new byte[is.available()];
			is.read(data);
			is.close();

			// Layout: Xsize and Ysize ints, then five layers of Xsize*Ysize shorts, then
			// Xsize*Ysize attribute bytes.
			Xsize=Parse.GetInteger(data,fpos);
			fpos+=4;
			Ysize=Parse.GetInteger(data,fpos);
			fpos+=4;
			MaxX=Xsize*TileX;
			MaxY=Ysize*TileY;

			Offset=new int[Ysize];
			for (int i=0;i<Ysize;i++) {
				Offset[i]=Xsize*i;
			}
			size=Xsize*Ysize*2;
			Data=new short[5][];
			for (int i=0;i<5;i++) {
				Data[i]=new short[size];
				for (int p=0;p<Xsize*Ysize;p++) {
					Data[i][p]=Parse.GetShort(data,fpos);
					fpos+=2;
				}
			}
			size=Xsize*Ysize;
			Attr=new byte[size];
			for (int p=0;p<size;p++) {
				Attr[p]=data[fpos];
				fpos++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void PutTile(GameInfo gi,int x,int y,int num) {//座標,何番目のチップか
		// Tiles are numbered row-major across the texture; a 256-wide image with 32-pixel tiles
		// holds 8 per row, so tile 10 is cut from (64, 32).
		int xnum=Tex.imgWidth/TileX;
		int xx=num%xnum;
		int yy=num/xnum;
		int sx=xx*TileX;//画像の切り取りポジ
		int sy=yy*TileY;

		if (sx>=Tex.imgWidth || sy>=Tex.imgHeight) return;
		Tex.DrawTexture(gl,x,y,sx,sy,TileX,TileY,0,0,0,1.0f,1.0f);
	}

	public int GetAttr(int x,int y) {
		// Outside the map this returns 100; inside, the byte is read as 0..255.
		if (x<0 || y<0 || x>=Xsize || y>=Ysize) return 100;
		return 0x000000ff&Attr[Offset[y]+x];
	}

	public void SetAttr(int x,int y,byte val) {
		if (x<0 || y<0 || x>=Xsize || y>=Ysize) return;
		Attr[Offset[y]+x]=val;
	}

	public int GetMapAttr(int x,int y) {
		if (x<0 || y<0 || x>=Xsize || y>=Ysize) return 100;
		// Reads layer 4, keeping only its low 8 bits.
		return 0x000000ff&Data[4][Offset[y]+x];
	}

	public void SetMapAttr(int x,int y,byte val) {
		if (x<0 || y<0 || x>=Xsize || y>=Ysize) return;
		Data[4][Offset[y]+x]=val;
	}

	public void DrawMap(int layer,GameInfo gi) {//レイヤー
		int xx,yy,checkx,checky;
		int x,y,i,k,sx,sy;//表示座標のため

		// Tile count that covers the screen, rounded up for a partial tile.
		xx=(int)(gi.ScreenX/TileX);
		yy=(int)(gi.ScreenY/TileY);
		if (gi.ScreenX%TileX!=0) xx++;
		if (gi.ScreenY%TileY!=0) yy++;

		checkx=(int)gi.ScrollX/TileX;//マップのポジション
		checky=(int)gi.ScrollY/TileY;
		// Pixel offset into the first tile; ScrollX 70 with 32-pixel tiles starts at column 2,
		// drawn at x -6.
		sx=-((int)gi.ScrollX%TileX);//スクロールを細かく描き込むポジション増減用
		sy=-((int)gi.ScrollY%TileY);

		// The loops run one past the count to cover the partly shown tile at the far edge, and
		// cells beyond the map are skipped.
		for (y=checky,k=0;y<=checky+yy;y++,k++) {
			if (y>=Ysize) continue;
			for (x=checkx,i=0;x<=checkx+xx;x++,i++) {
				if (x>=Xsize) continue;
				short num=Data[layer][Offset[y]+x];
				// Stored numbers are 1-based, and 0 means no tile.
				if (num>0) PutTile(gi,i*TileX+sx,k*TileY+sy,num-1);
			}
		}
	}
}
