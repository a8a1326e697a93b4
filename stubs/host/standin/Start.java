package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches the app on the Device stand-in at 800x1280 with the RankingServer stand-in
 * behind the ranking URL, and plays the steps given in -Dsteps, separated by ';', printing the
 * screen (a GameType name) after each, at 60 frames a second:
 * tap X Y | drag X1 Y1 X2 Y2 | wait SECONDS | back | name TEXT | pause.
 * Run it with: mvn -q test -Dtest=Start -Dsteps="wait 2; tap 400 610"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class Start {
	@Test
	public void run() throws Exception {
		RankingServer server = new RankingServer();
		server.useAsProxy();
		try {
			Device device = new Device();
			System.out.println("start -> " + device.screen());
			for (String step : System.getProperty("steps", "").split(";")) {
				String[] w = step.trim().split("\\s+", 2);
				String[] n = w.length > 1 ? w[1].split("\\s+") : new String[0];
				switch (w[0]) {
				case "tap":
					device.tap(Float.parseFloat(n[0]), Float.parseFloat(n[1]));
					break;
				case "drag":
					device.drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]),
							Float.parseFloat(n[2]), Float.parseFloat(n[3]));
					break;
				case "wait": // in real time, so that the ranking's answers come as on a device
					for (long i = Math.round(Double.parseDouble(n[0]) * 60); i > 0; i--) {
						device.frames(1);
						Thread.sleep(16);
					}
					break;
				case "back":
					device.back();
					break;
				case "name":
					device.type(w[1]);
					break;
				case "pause":
					device.pause();
					break;
				case "":
					continue;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
				}
				System.out.println(step.trim() + " -> " + device.screen());
			}
		} finally {
			server.stop();
		}
	}
}
