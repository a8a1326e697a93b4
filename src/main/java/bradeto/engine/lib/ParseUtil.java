/*
 * Reads and writes little-endian integers, shorts and length-prefixed strings in byte arrays, as
 * the asset loaders use them. Each setter returns the number of bytes it wrote so callers can
 * advance their offset.
 */
package bradeto.engine.lib;

public class ParseUtil {

	/**
	 * Reads 8 bytes and keeps their low 4 as an int; the file layout reserves 8 bytes per value.
	 */
	public int GetFloat(byte[] dest,int start) {
		int[] value=new int[8];

		for (int i=0;i<8;i++) {
			value[i]=0x000000ff&dest[start+i];
		}
		return(int)(value[0] | value[1]<<8 | value[2]<<16 | value[3]<<24 | (long)value[4]<<32 | (long)value[5]<<40 | (long)value[6]<<48 | (long)value[7]<<56);
	}
	
	public int GetInteger(byte[] dest,int start) {
		int[] value=new int[4];

		for (int i=0;i<4;i++) {
			// Each byte is masked to 0..255 before shifting, so 0xFF adds 255 rather than -1;
			// bytes 01 02 00 00 give 513.
			value[i]=0x000000ff&dest[start+i];
		}
		return(value[0] | value[1]<<8 | value[2]<<16 | value[3]<<24);
	}

	public short GetShort(byte[] dest,int start) {
		int[] value=new int[2];

		for (int i=0;i<2;i++) {
			value[i]=0x000000ff&dest[start+i];
		}
		// The cast keeps the sign, so FF FF gives -1.
		return(short)(value[0] | value[1]<<8);
	}

	public String GetString(byte[] dest,int start) {
		short len;
		byte[] buf=new byte[1024];
		String name;

		// A two-byte length comes first, then the raw bytes, decoded with the platform default
		// charset into a 1024-byte copy buffer.
		len=GetShort(dest,start);
		for (int i=0;i<len;i++) {
			buf[i]=dest[start+i+2];
		}
		name=new String(buf,0,len);
		return name;
	}

	/**
	 * Returns the whole 1024-byte buffer with the data at its start; the length itself is not
	 * returned.
	 */
	public byte[] GetData(byte[] dest,int start) {
		short len;
		byte[] buf=new byte[1024];

		len=GetShort(dest,start);
		for (int i=0;i<len;i++) {
			buf[i]=dest[start+i+2];
		}
		return buf;
	}

	/**
	 * Writes the low 16 bits of the byte length, then the bytes, and returns length + 2.
	 */
	public int SetString(String src,byte[] dest,int start) {
		int len;

		byte[] b=src.getBytes();
		len=b.length;
		dest[start+0]=(byte)(len);
		dest[start+1]=(byte)(len>>8);
		for (int i=0;i<len;i++) {
			dest[start+2+i]=b[i];
		}
		return(len+2);
	}

	public int SetInteger(int src,byte[] dest,int start) {
		dest[start+0]=(byte)src;
		dest[start+1]=(byte)(src>>8);
		dest[start+2]=(byte)(src>>16);
		dest[start+3]=(byte)(src>>24);

		return 4;
	}

	public int SetShort(short src,byte[] dest,int start) {
		dest[start+0]=(byte)src;
		dest[start+1]=(byte)(src>>8);

		return 2;
	}

	public int SetChar(byte src,byte[] dest,int start) {
		dest[start+0]=src;

		return 1;
	}
}
