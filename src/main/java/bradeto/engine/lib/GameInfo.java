/*
 * Holds the engine's shared per-game state and helpers: logical and device screen sizes with the
 * scale factors between them, scroll and shake offsets, sine and cosine lookup tables, a sound
 * pool, a byte canvas for pixel collision and the tile map. ScreenXsize and ScreenYsize must be
 * set before SetScale or SetRealScale runs. BitmapCheck does nothing until SetCrashScreen has run,
 * and ScrollListView reads the start point and time stored by ListViewActionDown. The LoadProject
 * overloads parse a project asset into Sprite and GameObject arrays and place each object through
 * PutSprite with this instance. MoveCamera and GetAngle share one angle convention, where 0 points
 * to negative y and 90 to positive x.
 */
package bradeto.engine.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class GameInfo {
	/**
	 * Offsets that centre the scaled area on the device; SetRealScale sets them and the
	 * constructor zeroes them.
	 */
	public float AdjustX,AdjustY;
	/**
	 * Logical screen size from the constructor; ScreenXsize and ScreenYsize hold the device size
	 * and are not set here.
	 */
	public float ScreenX,ScreenY;
	public float ScreenXsize,ScreenYsize;
	/**
	 * ScaleX is device pixels per logical unit and ScalePx its inverse, set by SetScale or
	 * SetRealScale.
	 */
	public float ScaleX,ScaleY;
	public float ScalePx,ScalePy;
	public float ScrollX=0,ScrollY=0;
	public float Fade=1.0f;
	public float BackR=0,BackG=0,BackB=0;
	/**
	 * Current shake offset, refreshed by DoQuake.
	 */
	public float QuakeX,QuakeY;
	public SoundPool SndPool;
	/**
	 * Absolute end time in milliseconds of the current shake; RichterX and RichterY hold its
	 * amplitude.
	 */
	public long QuakeTimer=0;
	public float RichterX,RichterY;
	/**
	 * One entry per whole degree, index 0 to 359.
	 */
	public float[] SinTBL=new float[360];
	public float[] CosTBL=new float[360];
	/**
	 * One entry per tenth of a degree, so index = degrees * 10; for example, 90 degrees is index
	 * 900.
	 */
	public float[] SinTBL2=new float[3600];
	public float[] CosTBL2=new float[3600];
	public Tile TileData=new Tile();

	public int CmapXsize,CmapYsize;
	/**
	 * Row-major canvas of CmapXsize * CmapYsize cells, allocated by SetCrashScreen and cleared on
	 * each BitmapCheck.
	 */
	public byte[] CrashMap;

	/**
	 * Direct buffer handed to glVertexPointer; 64 bytes hold 16 floats, of which DrawLine uses 4.
	 */
	private ByteBuffer byteBuf=ByteBuffer.allocateDirect(64);
	private FloatBuffer vertexBuffer;

	/**
	 * Time of the last ListViewActionDown, compared against the window passed to ScrollListView.
	 */
	private long ListTimer;
	public float FirstX,FirstY,MoveX=0,MoveY=0;
	public boolean ClickButton=false;

	public GameInfo(int w,int h) {
		ScreenX=w;
		ScreenY=h;
		AdjustX=AdjustY=0;
		for (int i=0;i<360;i++) {
			SinTBL[i]=(float)Math.sin(i*0.0174532925);
			CosTBL[i]=(float)Math.cos(i*0.0174532925);
		}
		float f=0;
		for (int i=0;i<3600;i++) {
			SinTBL2[i]=(float)Math.sin(f*0.0174532925);
			CosTBL2[i]=(float)Math.cos(f*0.0174532925);
			f+=0.1f;
		}
		// Up to 10 simultaneous streams on the music stream type; PlaySound expects an id from
		// this pool.
		SndPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);

		// The float view takes the byte order in effect when it is created, so the order must be
		// set to native first.
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer=byteBuf.asFloatBuffer();
	}

	public void PlaySound(int id) {
		// Full volume on both channels, priority 0, no loop, normal playback rate.
		SndPool.play(id, 1, 1, 0, 0, 1);
	}

	public MediaPlayer LoadMusic(Context context,MediaPlayer mplayer,int id,boolean repeat) {//場所,mediaplayerの名前,id,繰り返すかどうか
		// The passed player is replaced by a new one, so callers must keep the returned instance.
		mplayer=MediaPlayer.create(context,id);
		mplayer.setLooping(repeat);
		return mplayer;
	}

	public void SetScale() {
		// Axes scale independently; for example, 480 logical on a 960-pixel device gives ScaleX 2
		// and ScalePx 0.5.
		ScaleX=ScreenXsize/ScreenX;
		ScaleY=ScreenYsize/ScreenY;
		ScalePx=ScreenX/ScreenXsize;
		ScalePy=ScreenY/ScreenYsize;
	}

	public void SetRealScale() {
		float ox=ScreenXsize,oy=ScreenYsize;
		// Shrinks the axis with the larger ratio so both share the smaller scale, then centres it.
		// For example, logical 480x800 on 1080x1920 gives sx 2.25 and sy 2.4, so ScreenYsize
		// becomes 1800 and AdjustY 60.
		float sx=ScreenXsize/ScreenX,sy=ScreenYsize/ScreenY;
		if (sx>sy) ScreenXsize*=sy/sx;
		if (sx<sy) ScreenYsize*=sx/sy;
		AdjustX=(ox-ScreenXsize)/2.0f;
		AdjustY=(oy-ScreenYsize)/2.0f;
		ScaleX=ScreenXsize/ScreenX;
		ScaleY=ScreenYsize/ScreenY;
		ScalePx=ScreenX/ScreenXsize;
		ScalePy=ScreenY/ScreenYsize;
	}
	
	public void SetQuake(long time,float x,float y) {
		// Stored as an absolute deadline so DoQuake needs no per-frame countdown.
		QuakeTimer=System.currentTimeMillis()+time;
		RichterX=x;
		RichterY=y;
	}

	public void DoQuake() {
		// The sign flips with the parity of the current millisecond, so calls during the shake
		// give +Richter or -Richter; after the deadline the offset returns to 0.
		if (QuakeTimer>=System.currentTimeMillis()) {
			int a=(int)(System.currentTimeMillis()%2);
			if (a==0) {
				QuakeX=RichterX;
				QuakeY=RichterY;
			} else {
				QuakeX=-RichterX;
				QuakeY=-RichterY;
			}
		} else {
			QuakeX=QuakeY=0;
		}
	}

	public boolean CrashCheck(GameObject o1,GameObject o2,int scala,int scalb) {
		// Axis-aligned box overlap with o1 grown by scala and o2 by scalb on every side; strict
		// comparisons mean boxes that only touch do not collide.
		return(o2.x1-scalb<o1.x2+scala && o2.x2+scalb>o1.x1-scala && o2.y1-scalb<o1.y2+scala && o2.y2+scalb>o1.y1-scala);
	}
	
	public void SetCrashScreen(int x,int y) {
		CmapXsize=x;
		CmapYsize=y;
		CrashMap=new byte[CmapXsize*CmapYsize];
	}

	/**
	 * Pixel test: o1's crash mask is copied into the middle of CrashMap, mirrored when flipped,
	 * then o2's mask is laid over it, shifted by the position difference divided by CrashRatio.
	 * Returns true at the first cell where the canvas holds color1 and o2's mask holds color2.
	 * The canvas is cleared to 0 first, so masks of earlier checks leave nothing behind.
	 */
	public boolean BitmapCheck(GameObject o1,byte color1,GameObject o2,byte color2) {
		if (CrashMap==null) return false;
		// A pattern with no crash masks never collides.
		if (o1.pattern.Crash.length<=0 || o2.pattern.Crash.length<=0) return false;
		// Cheap bounding-box rejection before the per-cell test.
		if (o2.x1<o1.x2 && o2.x2>o1.x1 && o2.y1<o1.y2 && o2.y2>o1.y1) {
			Arrays.fill(CrashMap,(byte)0);
			// Top-left canvas cell for o1, so its frame (cells of CrashRatio pixels) is centred.
			int px=CmapXsize/2-(o1.pattern.Xsize[o1.frmnum]/2)/o1.pattern.CrashRatio;//canvasに書き込み開始するx,y
			int py=CmapYsize/2-(o1.pattern.Ysize[o1.frmnum]/2)/o1.pattern.CrashRatio;
			if (o1.flip==false) {
				for (int y=0;y<o1.pattern.CYsize[o1.frmnum];y++) {
					System.arraycopy(o1.pattern.Crash[o1.frmnum],(o1.pattern.CXsize[o1.frmnum]*y),CrashMap,(py+y)*CmapXsize+px,o1.pattern.CXsize[o1.frmnum]);
				}
			} else {
				for (int y=0;y<o1.pattern.CYsize[o1.frmnum];y++) {
					// Mirrored copy: x walks the source row right to left while x2 fills the
					// canvas left to right.
					for (int x=o1.pattern.CXsize[o1.frmnum]-1,x2=0;x2<o1.pattern.CXsize[o1.frmnum];x--,x2++) {
						CrashMap[(py+y)*CmapXsize+px+x2]=o1.pattern.Crash[o1.frmnum][(o1.pattern.CXsize[o1.frmnum]*y)+x];
					}
				}
			}
			// Moves the origin to where o2 sits relative to o1 in cell units; for example,
			// CrashRatio 4 and o1.x - o2.x = 20 shift it 5 cells left.
			px-=(int)((o1.x-o2.x)/o1.pattern.CrashRatio);
			py-=(int)((o1.y-o2.y)/o1.pattern.CrashRatio);
			if (o2.flip==false) {
				for (int y=0;y<o2.pattern.CYsize[o2.frmnum];y++) {
					for (int x=0;x<o2.pattern.CXsize[o2.frmnum];x++) {
						if (CrashMap[(py+y)*CmapXsize+px+x]==color1 && o2.pattern.Crash[o2.frmnum][(o2.pattern.CXsize[o2.frmnum]*y)+x]==color2) return true;
					}
				}
			} else {
				for (int y=0;y<o2.pattern.CYsize[o2.frmnum];y++) {
					// x2 reads o2's mask mirrored while x indexes the canvas in normal order.
					for (int x=0,x2=(o2.pattern.CXsize[o2.frmnum]-1);x<o2.pattern.CXsize[o2.frmnum];x++,x2--) {
						if (CrashMap[(py+y)*CmapXsize+px+x]==color1 && o2.pattern.Crash[o2.frmnum][(o2.pattern.CXsize[o2.frmnum]*y)+x2]==color2) return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads only object records and leaves pat as it is, so pat must already hold every pattern
	 * index the file uses. Returns the object count, or 0 if the asset cannot be read.
	 */
	public int LoadProject(Context context,String name,Sprite[] pat,GameObject[] obj) {
		int num=0, fpos;

		try {
			ParseUtil Parse=new ParseUtil();
			InputStream is=context.getAssets().open(name);
			byte[] data=new byte[is.available()];
			is.read(data);
			is.close();

			// The sprite count follows a 28-byte header, or 34 bytes when the first 6 bytes read
			// VER1.0.
			fpos=28;
			String ver=new String(data, 0, 6);
			if (ver.equals("VER1.0")) fpos+=6;
			num=Parse.GetInteger(data,fpos);
			fpos+=4;
			// Skips the 14-byte sprite name entries.
			fpos+=num*14;
			num=Parse.GetInteger(data,fpos);
			fpos+=4;
			// Each record holds 8 ints (32 bytes), plus 20 more bytes in VER1.0: two 8-byte values
			// and one int. Objects fill obj from index 0, and existing instances are reused after
			// Init.
			for (int i=0;i<num;i++) {
				int type=Parse.GetInteger(data,fpos);
				fpos+=4;
				if (obj[i]==null) obj[i]=new GameObject();
				obj[i].Init();
				obj[i].type=type;
				obj[i].layer=Parse.GetInteger(data,fpos);
				fpos+=4;
				int n=Parse.GetInteger(data,fpos);
				fpos+=4;
				obj[i].pattern=pat[n];
				obj[i].motion=Parse.GetInteger(data,fpos);
				fpos+=4;
				obj[i].frame=Parse.GetInteger(data,fpos);
				fpos+=4;
				obj[i].x=Parse.GetInteger(data,fpos);
				fpos+=4;
				obj[i].y=Parse.GetInteger(data,fpos);
				fpos+=4;
				obj[i].effect=Parse.GetInteger(data,fpos);
				fpos+=4;
				if (ver.equals("VER1.0")) {
					obj[i].speed = Parse.GetFloat(data, fpos);
					fpos+=8;
					obj[i].move = Parse.GetInteger(data, fpos);
					fpos+=4;
					obj[i].energy = Parse.GetFloat(data, fpos);
					fpos+=8;
				}

				obj[i].show=true;
				obj[i].dead=false;
				obj[i].PutSprite(this);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * Loads each named sprite into pat first, then the object records, so pattern indexes resolve
	 * to sprites loaded in this same call. Returns the object count, or 0 if the asset cannot be
	 * read.
	 */
	public int LoadProject(GL10 gl,Context context,String name,Sprite[] pat,GameObject[] obj) {
		int i=0,k=0,num=0, fpos;
		String sname;

		try {
			ParseUtil Parse=new ParseUtil();
			InputStream is=context.getAssets().open(name);
			byte[] data=new byte[is.available()];
			is.read(data);
			is.close();

			// Reads the sprite count at offset 28 and object records of 32 bytes each, with no
			// VER1.0 fields.
			fpos=28;
			num=Parse.GetInteger(data,fpos);
			fpos+=4;
			for (i=0;i<num;i++) {
				// Names sit in fixed 14-byte fields and end early at a zero byte; k becomes the
				// name length, up to 14.
				for (k=0;k<14;k++) {
					if (data[fpos+k]==0) break;
				}
				byte[] text=new byte[k];
				System.arraycopy(data,fpos,text,0,k);
				sname=new String(text);
				// Missing Sprite instances are created, and existing ones are reloaded in place.
				if (pat[i]==null) pat[i]=new Sprite();
				pat[i].LoadSprite(gl,context,sname);
				fpos+=14;
			}
			
			num=Parse.GetInteger(data, fpos);
			fpos+=4;
			for (i=0;i<num;i++) {
				int type=Parse.GetInteger(data, fpos);
				fpos+=4;
				if (obj[i]==null) obj[i]=new GameObject();
				obj[i].Init();
				obj[i].type=type;
				obj[i].layer=Parse.GetInteger(data, fpos);
				fpos+=4;
				int n=Parse.GetInteger(data, fpos);
				fpos+=4;
				obj[i].pattern=pat[n];
				obj[i].motion=Parse.GetInteger(data, fpos);
				fpos+=4;
				obj[i].frame=Parse.GetInteger(data, fpos);
				fpos+=4;
				obj[i].x=Parse.GetInteger(data, fpos);
				fpos+=4;
				obj[i].y=Parse.GetInteger(data, fpos);
				fpos+=4;
				obj[i].effect=Parse.GetInteger(data, fpos);
				fpos+=4;
				obj[i].show=true;
				obj[i].dead=false;
				obj[i].PutSprite(this);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * In-place quicksort of dest[left..right] ascending, both bounds inclusive, that repeats every
	 * swap on move so the arrays stay paired. For example, dest {3,1,2} with move {a,b,c} becomes
	 * {1,2,3} with {b,c,a}.
	 */
	public void Sort(int[] move,int[] dest,int left,int right) {
		int i=left,j=right;
		int std;

		// The middle value is the pivot; the inner scans stop at it, which keeps i and j inside
		// the range.
		std=dest[(left+right)/2];
		while (i<=j) {
			while (dest[i]<std) i++;
			while (dest[j]>std) j--;
			if (i<=j) {
				int temp=dest[i];
				dest[i]=dest[j];
				dest[j]=temp;
				temp=move[i];
				move[i]=move[j];
				move[j]=temp;
				i++;
				j--;
			}
		}
		if (left<=j) Sort(move,dest,left,j);
		if (i<=right) Sort(move,dest,i,right);
	}

	//簡単データ（GL10,開始ｘ,ｙ,終了ｘ,ｙ,rgba,太さ)
    public void DrawLine(GL10 gl,int sx,int sy,int ex,int ey,float r,float g,float b,float a,float wide) {
		float ref_point[] = {sx,sy,ex,ey};//点を設定
		gl.glColor4f(r,g,b,a);//線の色を設定
		// Texturing is turned off for the untextured line and re-enabled afterwards, so
		// GL_TEXTURE_2D is enabled when the method returns.
		gl.glDisable(gl.GL_TEXTURE_2D);
		vertexBuffer.put(ref_point);//頂点座標をバッファに追加
		// Rewinds to 0 so GL reads the four floats just written and the next call overwrites the
		// same slots.
		vertexBuffer.position(0);
		gl.glLineWidth(wide);//線の太さを設定
		gl.glVertexPointer(2, gl.GL_FLOAT, 0, vertexBuffer);//バッファを設定
		gl.glDrawArrays(gl.GL_LINES, 0, 2);//バッファを利用して線を描画
		gl.glEnable(gl.GL_TEXTURE_2D);
	}

	/**
	 * Steps the scroll position at most speed units toward the target along the direct line. For
	 * example, from (0,0) to target (10,0) with speed 4 the angle is 90, so x goes 4, then 8, then
	 * 12, which is clamped to 10.
	 */
	public void MoveCamera(float centerx,float centery,float speed) {
		float diffx=centerx-ScrollX;
		float diffy=centery-ScrollY;
		double angle=Math.atan2(diffy,diffx)*180.0/Math.PI+90;
		if (angle<0) angle+=360;
		float no_x=ScrollX,no_y=ScrollY;

		if (ScrollX!=centerx) ScrollX+=SinTBL2[(int)(angle*10.0)]*speed;
		// Screen y grows downward, so the y step is minus the cosine.
		if (ScrollY!=centery) ScrollY-=CosTBL2[(int)(angle*10.0)]*speed;

		// Compares with the start value; if a step passed the target on an axis, that axis snaps
		// to the target.
		if (no_x < ScrollX) {
			if (ScrollX >= centerx) ScrollX = centerx;
		} else {
			if (ScrollX <= centerx) ScrollX = centerx;
		}
		if (no_y < ScrollY) {
			if (ScrollY >= centery) ScrollY = centery;
		} else {
			if (ScrollY <= centery) ScrollY = centery;
		}
	}

	/**
	 * Returns degrees clockwise from the negative y axis, in the range 0 to 360. For example,
	 * (0,0) to (0,10) gives 180 and (0,0) to (10,0) gives 90.
	 */
	public double GetAngle(float sx,float sy,float ex,float ey) {
		float diffx=ex-sx;
		float diffy=ey-sy;
		double angle=Math.atan2(diffy,diffx)*180.0/Math.PI+90;
		if (angle<0) angle+=360;
		return angle;
	}

	/**
	 * Pairs the first two buttons as each other's radio_target, with the first selected (frame 1)
	 * and the second not; at least two are needed and any more are ignored.
	 */
	public void SetRadio(ButtonObject... Obj) {
		Obj[0].radio_target=Obj[1];
		Obj[0].frame=1;
		Obj[1].radio_target=Obj[0];
		Obj[1].frame=0;
	}

	public void SetListView(int x,int y,int w,int h,float speed,ButtonObject... Obj) {//使う
		// The last button is placed first so its x2 and y2 are current when every button's lx and
		// ly are computed.
		Obj[Obj.length-1].PutSprite(this);
		for (int i=0;i<Obj.length;i++) {
			Obj[i].PutSprite(this);
			Obj[i].number=i;
			Obj[i].gravity=speed;
			Obj[i].mx1=x;
			Obj[i].my1=y;
			Obj[i].mx2=w;
			Obj[i].my2=h;
			// lx is mx2 minus the distance from this button's x to the last button's right edge;
			// for example, w 400, last x2 1000 and button x 100 give -500.
			Obj[i].lx=Obj[i].mx2-(Obj[Obj.length-1].x2-Obj[i].x);
			Obj[i].ly=Obj[i].my2-(Obj[Obj.length-1].y2-Obj[i].y);
		}
	}

	public void ListViewActionDown(float x,float y) {//使う
		// Starts a gesture by recording the time and start point that ListViewActionMove and
		// ScrollListView read.
		ListTimer=System.currentTimeMillis();
		FirstX=x;
		FirstY=y;
	}

	public void ListViewActionMove(float x,float y) {//使う
		MoveX=x-FirstX;
		MoveY=y-FirstY;
	}

	public void ScrollListView(int layer,long timer,float x,float y,ButtonObject[] obj) {//使う
		// Acts only if this call comes within timer milliseconds of ListViewActionDown; later
		// calls leave the stored start point and offsets untouched.
		if (System.currentTimeMillis()-ListTimer<=timer) {
			boolean flag=false;
			float px,py;
			px=Math.abs(x-FirstX);
			py=Math.abs(y-FirstY);
			// The displacement on the larger axis must reach 30 for any speed to be set.
			if (px>py) {
				if (px>=30) flag=true;
			} else {
				if (py>=30) flag=true;
			}

			if (flag==true) {
				for (int i=0;i<obj.length;i++) {
					if (obj[i].layer==layer) {
						// Only buttons on the given layer whose area holds the gesture's start
						// point get a speed. Type 10 takes the vertical displacement and type 11
						// the horizontal one, times 30; a vertical move of 60 gives 1800.
						if (FirstX>=obj[i].mx1 && FirstY>=obj[i].my1 && FirstX<=obj[i].mx2 && FirstY<=obj[i].my2) {
							if (obj[i].type==10) {
								obj[i].speed=(y-FirstY)*30;
							} else if (obj[i].type==11) {
								obj[i].speed=(x-FirstX)*30;
							}
						}
					}
				}
			}

			// Cleared so the next gesture starts from zero.
			MoveX=MoveY=FirstX=FirstY=0;
		}
	}
}
