/*
 * Plays the game against RankingServer, which useAsProxy sets up to answer the client, and checks
 * the ranking screen: eleven results sent through ClientTest.ask plus this game under the name in
 * name1.txt, listed best first. Without a server the ranking shows an error line instead.
 */
package bradeto.engine.BlockEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatera.ranking.net.ClientTest;
import com.quatera.ranking.net.ConnectControler;

import java.util.Arrays;

import org.junit.Test;

import standin.RankingServer;

public class RankingTest extends AppTest {
	@Test
	public void resultsReachTheServerAndTheRankingListsThemBestFirst() throws Exception {
		RankingServer server = new RankingServer();
		server.useAsProxy();
		try {
			// another player's eleven games, then this player's game
			for (int i = 1; i <= 11; i++)
				ClientTest.ask(ConnectControler.URL, "mode", "add", "name", "P" + i, "id", "p" + i,
						"score", Integer.toString(i * 100), "level", "1");
			write("name1.txt", "Kim & Lee");
			menu();
			device.tap(400, 610);
			device.seconds(1.5);
			// Three lost balls use up the three lives and end the game.
			for (int i = 0; i < 3; i++) {
				loseBall();
				device.seconds(1.5);
			}
			device.tap(400, 400);
			device.tap(400, 890);
			until(() -> device.game.ListButtons.length == 12);
			device.frames(1);
			assertTrue(words().containsAll(Arrays.asList("1. P11", "1100", "2. P10")));
			// This game's row comes twelfth, below the list window until the drag.
			assertTrue(!words().contains("12. Kim & Lee"));
			// the list is dragged up to its end
			device.drag(400, 900, 400, 300);
			device.frames(30);
			assertEquals(-139, device.game.ListButtons[0].y, 0);
			assertTrue(words().contains("12. Kim & Lee"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void theRankingWithoutAServerShowsAnErrorLine() throws Exception {
		menu();
		device.tap(400, 890);
		until(() -> words().contains("COULD NOT REACH THE RANKING SERVER"));
		// (400, 1130) leaves the ranking for the menu.
		device.tap(400, 1130);
		assertEquals("메뉴", device.screen());
	}
}
