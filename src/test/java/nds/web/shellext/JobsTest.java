/*
 * Runs each shell job once as root through PortalTestCase.run, which hands the line to
 * PortalConsole.run, and checks the JSON it returns: the message, script or help field, or the
 * code. Jobs that change data first insert their own c_order row, ids 701 to 705, and then read it
 * back with one. All tests share one in-memory database, so these ids stay clear of each other and
 * of RulesTest's rows from 801 on. The last two tests send REST transactions, which are lines that
 * start with "{".
 */
package nds.web.shellext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of the shell and the REST entry, run as root.
 */
public class JobsTest extends PortalTestCase {

	/**
	 * Logged in once for the whole class, so every test that uses it shares its session and
	 * command history; historyKeepsLastTwentyLines logs in its own request for that reason.
	 */
	static HttpServletRequest root;

	@BeforeClass
	public static void loginRoot() throws Exception {
		root = login("root");
	}

	@Test
	public void whoamiShowsSession() {
		String msg = run(root, "whoami").getString("message");
		assertTrue(msg.contains("id:      1\n"));
		assertTrue(msg.contains("系统管理员"));
		assertTrue(msg.contains("127.0.0.1"));
		assertTrue(msg.contains("session: "));
		assertTrue(msg.contains("/c/portal/logout"));
	}

	@Test
	public void helpListsCommandsAndGivesOne() {
		// help with no argument lists the commands as links. help with an alias puts that
		// command's usage under help, starting with all its aliases. man on an unknown name gives
		// the command-not-find message.
		assertTrue(run(root, "help").getString("message").contains("pc.cmdexe(\"help delete\")"));
		assertTrue(run(root, "help del").getString("help").startsWith("del|delete|rm|d "));
		assertEquals("@command-not-find@:nosuch", run(root, "man nosuch").getString("message"));
	}

	@Test
	public void historyKeepsLastTwentyLines() throws Exception {
		// A fresh login starts with an empty history, since each UserWebImpl keeps its own list of
		// at most 20 lines.
		HttpServletRequest request = login("root");
		// PortalConsole.run records each line before it looks up a command, so all 21 lines go in.
		// hi 0 is dropped when hi 20 arrives, and hi 1 when hist itself is recorded. That leaves
		// hi 2 to hi 20 plus hist: 20 rows.
		for (int i = 0; i < 21; i++) {
			run(request, "hi " + i);
		}
		String msg = run(request, "hist").getString("message");
		assertFalse(msg.contains(">hi 0<"));
		assertTrue(msg.contains("<a href='javascript:pc.cmdexe(\"hi 2\")'>hi 2</a>"));
		// Counts the <tr> tags as the number of pieces from split, less one.
		assertEquals(20, msg.split("<tr>").length - 1);
	}

	@Test
	public void lineOfNoCommandListsTable() {
		// c_order is no command, so PortalConsole.run hands the whole line to list, which is
		// expected to navigate to table id 10.
		assertEquals("pc.navigate('10')", run(root, "c_order").getString("script"));
	}

	@Test
	public void descShowsColumns() {
		String msg = run(root, "desc c_order").getString("message");
		// Without -all the listing is expected to mark DOCNO as the alternate key and to leave out
		// BTN_SUBMIT, which -all brings in.
		assertTrue(msg.contains("DOCNO (AK)</a> <font color='red'>*</font>"));
		assertFalse(msg.contains("BTN_SUBMIT"));
		assertTrue(run(root, "desc -all c_order").getString("message").contains("BTN_SUBMIT"));
		// A text that names no table is expected to match descriptions, here both C_ORDER and
		// C_ORDERITEM. desc -all with no name is an argument error.
		msg = run(root, "desc 订").getString("message");
		assertTrue(msg.contains("C_ORDER<") && msg.contains("C_ORDERITEM<"));
		assertEquals("@cmd-argument-error@: desc not found", run(root, "desc -all").getString("message"));
	}

	@Test
	public void newOpensForm() {
		assertEquals("pc.fk(10,-1)", run(root, "add -t c_order").getString("script"));
	}

	@Test
	public void openFindsObject() throws Exception {
		// Each test that changes data inserts its own row, so no test depends on another's
		// leftovers in the shared database.
		update("insert into c_order(id, docno) values(701, 'OPEN701')");
		assertEquals("pc.fk(10,701)", run(root, "m -t c_order OPEN701").getString("script"));
	}

	@Test
	public void deleteRemovesRows() throws Exception {
		update("insert into c_order(id, docno) values(702, 'DEL702')");
		// With -f a single call deletes the row; RulesTest shows that the same line without -f
		// only asks for confirmation.
		run(root, "del -f -t c_order DEL702");
		assertEquals("0", one("select count(*) from c_order where id=702"));
	}

	@Test
	public void submitSetsStatus() throws Exception {
		update("insert into c_order(id, docno) values(703, 'SUB703')");
		// Here -f comes after -t and its value. The expected status 2 is the value ListSubmit
		// writes.
		run(root, "s -t c_order -f SUB703");
		assertEquals("2", one("select status from c_order where id=703"));
	}

	@Test
	public void voidSetsInactive() throws Exception {
		update("insert into c_order(id, docno) values(704, 'VOID704')");
		run(root, "v -t c_order -f VOID704");
		assertEquals("N", one("select isactive from c_order where id=704"));
	}

	@Test
	public void sqlSelectGoesToFile() throws Exception {
		// A select is expected to be written to a file in the user's folder, and the message names
		// that file.
		String msg = run(root, "sql select docno from c_order where id=1").getString("message");
		assertTrue(msg.contains("count 1, size"));
		// Takes the text after the 9 characters of filename= up to the end of the first .txt. For
		// example, ...filename=a.txt' gives a.txt.
		String file = msg.substring(msg.indexOf("filename=") + 9, msg.indexOf(".txt") + 4);
		assertTrue(new File(userFolder(root), file).isFile());
		// An update reports its row count instead of writing a file. An update on a table that
		// does not exist is expected to give code -1.
		assertTrue(run(root, "sql update c_order set amount=100 where id=1").getString("message").endsWith("count 1"));
		assertEquals(-1, run(root, "sql update nosuch set amount=1").getInt("code"));
	}

	@Test
	public void shellRunsCommand() {
		// The rest of the line after ! is run as a command line; each output line is expected to
		// end in <br>.
		String msg = run(root, "! echo shelljob").getString("message");
		assertTrue(msg.contains("exit code 0"));
		assertTrue(msg.contains("shelljob<br>"));
	}

	@Test
	public void downloadGivesScript() throws Exception {
		// The folder may not exist yet on a fresh run. Closing an empty FileWriter creates an
		// empty file.
		new File(userFolder(root)).mkdirs();
		new FileWriter(new File(userFolder(root), "get me.txt")).close();
		// The line is split only at its first space, so get receives "get me.txt" whole. The space
		// comes back as + in the download URL.
		assertEquals("window.location='/servlets/binserv/Download?filename=get+me.txt'",
				run(root, "get get me.txt").getString("script"));
	}

	@Test
	public void uploadGivesForm() {
		assertTrue(run(root, "put").getString("message").startsWith("<form id='fuform' action='/servlets/binserv/Upload'"));
	}

	@Test
	public void reloadReadsNewTable() throws Exception {
		// Table 90 is added straight to ad_table. desc does not see it until reload runs, and
		// afterwards shows its id, description and name.
		update("insert into ad_table(id, name, description, directory) values(90, 'T_RELOAD', '重载', 'C_ORDER_LIST')");
		assertEquals("@object-not-found@:T_RELOAD", run(root, "desc T_RELOAD").getString("message"));
		run(root, "reload");
		assertTrue(run(root, "desc T_RELOAD").getString("message").startsWith("<b>90&nbsp;重载&nbsp;T_RELOAD</b>"));
	}

	@Test
	public void refreshRefreshesGrid() {
		assertEquals("pc.refreshGrid();", run(root, "re").getString("script"));
	}

	@Test
	public void logoutGoesToLogoutPage() {
		assertEquals("window.location='/c/portal/logout'", run(root, "logout").getString("script"));
	}

	@Test
	public void chatDeliversMessage() throws Exception {
		// The double space in the text is expected to come out as a single space. The user given
		// by text to "to" and the user reader given to chat are both expected to be id 2.
		run(root, "to -u 只读用户 -f hello  there");
		assertEquals("hello there", one("select content from u_message where touser_id=2 and popup='Y'"));
		assertEquals("im.statusQ(2)", run(root, "chat -t -u reader").getString("script"));
	}

	@Test
	public void smsShowsChannelsAndSends() throws Exception {
		// sms with no arguments lists the channels. With -c it picks channel 2, and -p takes
		// comma-separated phone numbers, giving one outbox row for each.
		assertTrue(run(root, "sms").getString("message").contains("channel m: ready"));
		assertEquals("OK, 发送短信数量：2", run(root, "sms -c 2 -p 13900000001,13900000002 hi").getString("message"));
		assertEquals("2", one("select count(*) from sms_outbox where phone like '139000000%' and channel='2' and content='hi'"));
	}

	@Test
	public void restHello() {
		// A line starting with { goes through AjaxUtils to the web controller, which loads a
		// command name that contains a dot as a class name.
		JSONObject r = run(root, "{\"command\":\"cn.com.quamevan.command.HelloExt\"}");
		assertEquals(0, r.getInt("code"));
		assertTrue(r.getString("message").startsWith("Hellow world7, instance code:"));
	}

	@Test
	public void restBatchRunsEachTransaction() throws Exception {
		update("insert into c_order(id, docno) values(705, 'BATCH705')");
		// The bare command names in the batch resolve to classes in nds.control.ejb.command. Both
		// transactions act on row 705, so it should end up submitted and void.
		JSONObject r = run(root, "{\"command\":\"cn.com.quamevan.command.ExecuteBatch\",\"params\":{\"transactions\":["
				+ "{\"command\":\"ListSubmit\",\"params\":{\"table\":\"10\",\"itemid\":\"705\"}},"
				+ "{\"command\":\"ListVoid\",\"params\":{\"table\":\"10\",\"itemid\":\"705\"}}]}}");
		assertEquals("0", r.getString("code"));
		assertEquals("2", one("select status from c_order where id=705"));
		assertEquals("N", one("select isactive from c_order where id=705"));
	}
}
