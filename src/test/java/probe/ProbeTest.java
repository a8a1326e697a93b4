package probe;

import android.content.res.AssetManager;
import java.io.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void run() throws Exception {
		File f = File.createTempFile("assets", ".zip");
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
		z.putNextEntry(new ZipEntry("assets/x.dat"));
		z.write(new byte[] {1,2,3,0,5});
		z.close();
		AssetManager am = AssetManager.class.getDeclaredConstructor().newInstance();
		int c = am.addAssetPath(f.getPath());
		System.out.println("cookie " + c);
		InputStream is = am.open("x.dat");
		System.out.println("avail " + is.available());
	}
}
