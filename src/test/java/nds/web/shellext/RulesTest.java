/*
 * Checks the rules the shell jobs rest on: exact and fuzzy alternate-key matching in
 * AbstractShellCmd, limits by permission and range, the confirmation round before a change,
 * refusals, which files get may reach, and a batch that fails partway. Three orders, RQ-A1, RQ-A12
 * and RQ-A2, are inserted once for the class and used by the query tests. The other tests insert
 * their own rows from id 810 on.
 */
package nds.web.shellext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.servlet.http.HttpServletRequest;

import nds.control.web.UserWebImpl;
import nds.query.QueryEngine;
import nds.query.QueryRequestImpl;
import nds.report.ReportUtils;
import nds.schema.Table;
import nds.schema.TableManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import example.PortalConsole;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
public class RulesTest extends PortalTestCase {

	/**
	 * reader is a second user with fewer rights than root, used by the permission and folder
	 * tests.
	 */
	static HttpServletRequest root, reader;

	@BeforeClass
	public static void loginUsers() throws Exception {
		root = login("root");
		reader = login("reader");
		update("insert into c_order(id, docno) values(801, 'RQ-A1'), (802, 'RQ-A12'), (803, 'RQ-A2')");
	}

	@Test
	public void queryMatchesAkExactlyOrFuzzy() {
		// An exact query takes only RQ-A1, not RQ-A12, which merely contains it. With -z all three
		// match, and the newest, 803, comes first.
		assertEquals("pc.fk(10,801)", run(root, "m -t c_order RQ-A1").getString("script"));
		assertEquals("pc.fk(10,803)", run(root, "m -t c_order -z RQ-A").getString("script"));
		// RQ-A on its own equals no key. parseQuery doubles the quote in RQ'A, so the text is
		// searched as it stands and simply not found.
		assertEquals("@object-not-found@:RQ-A", run(root, "m -t c_order RQ-A").getString("message"));
		assertEquals("@object-not-found@:RQ'A", run(root, "m -t c_order RQ'A").getString("message"));
		// With only -t given, the query is empty, and parseQuery rejects it before any SQL runs.
		assertEquals("@cmd-argument-error@: empty query", run(root, "d -t c_order").getString("message"));
	}

	@Test
	public void queryKeepsToPermissionAndRange() throws Exception {
		Table order = TableManager.getInstance().getTable("c_order");
		UserWebImpl user = new ReportUtils(reader).getUser();
		// ModifyObject serves as a concrete AbstractShellCmd. Its protected methods are reachable
		// because this test is in the same package.
		AbstractShellCmd cmd = new ModifyObject();
		// dirPerm 3 asks for bits 1 and 2 together, and reader is expected to lack one of them.
		// parseQuery then appends "and 1=0", so nothing loads. Bit 1 alone gives all three ids,
		// newest first.
		assertEquals("", cmd.loadIds(order, "RQ-A", true, 3, 50, user));
		assertEquals("803,802,801", cmd.loadIds(order, "RQ-A", true, 1, 50, user));
		// range caps how many ids load, not the count. toCountSQL still finds 3, while loadIds
		// returns only 803 and 802.
		QueryRequestImpl query = cmd.parseQuery(order, "RQ-A", true, 1, 2, user);
		assertEquals("3", String.valueOf(QueryEngine.getInstance().doQueryOne(query.toCountSQL())));
		assertEquals("803,802", cmd.loadIds(order, "RQ-A", true, 1, 2, user));
	}

	@Test
	public void changesWaitForConfirmation() throws Exception {
		// Delete, submit and void each get their own row, 810 to 812.
		String[] commands = { "d", "s", "v" };
		for (int i = 0; i < commands.length; i++) {
			int id = 810 + i;
			update("insert into c_order(id, docno) values(" + id + ", 'CONFIRM" + id + "')");
			String line = commands[i] + " -t c_order CONFIRM" + id;
			// Without force, each command only returns the force prompt and leaves the row at
			// status 1, isactive Y. Running it again with force true, as the console does after y,
			// must change the row in some way.
			assertTrue(run(root, line).getString("force").startsWith("@record-found@:1. @confirm-"));
			assertEquals("1,Y", one("select status||','||isactive from c_order where id=" + id));
			PortalConsole.run(line, root, true);
			assertFalse("1,Y".equals(one("select status||','||isactive from c_order where id=" + id)));
		}
		// With no match there is nothing to confirm, so the result has no force field.
		JSONObject none = run(root, "d -t c_order NOSUCH");
		assertEquals("@record-found@:0", none.getString("message"));
		assertFalse(none.has("force"));
	}

	@Test
	public void refusals() throws Exception {
		// reader may neither add nor run sql. nobody has no users row, so it logs in as a guest,
		// and "to" refuses it.
		assertEquals("@no-permission@", run(reader, "add -t c_order").getString("message"));
		assertEquals("@no-permission@", run(reader, "sql select 1 from dual").getString("message"));
		assertEquals("login first", run(login("nobody"), "to -u root hi").getString("message"));
		assertEquals("@cmd-argument-error@: Table not found", run(root, "list zzz").getString("message"));
	}

	@Test
	public void downloadKeepsToUserFolder() throws Exception {
		// mine.txt lies directly in reader's folder, and deep.txt one level below it.
		File folder = new File(userFolder(reader), "sub");
		folder.mkdirs();
		new FileWriter(new File(folder.getParentFile(), "mine.txt")).close();
		new FileWriter(new File(folder, "deep.txt")).close();
		// reader may fetch a file that sits directly in its folder, but not one in a subfolder,
		// whether by relative or by absolute path. root may fetch that absolute path.
		assertEquals(0, run(reader, "get mine.txt").getInt("code"));
		assertEquals("File not found in your folder", run(reader, "get sub/deep.txt").getString("message"));
		assertEquals(-1, run(reader, "get " + new File(folder, "deep.txt").getAbsolutePath()).getInt("code"));
		assertEquals(0, run(root, "get " + new File(folder, "deep.txt").getAbsolutePath()).getInt("code"));
	}

	@Test
	public void batchStopsAtFirstFailure() throws Exception {
		// The second transaction names table 99 and is expected to fail. The batch returns -1 and
		// stops there, so row 820 keeps the first transaction's submit and never gets the third's
		// void.
		update("insert into c_order(id, docno) values(820, 'BATCH820')");
		JSONObject r = run(root, "{\"command\":\"cn.com.quamevan.command.ExecuteBatch\",\"params\":{\"transactions\":["
				+ "{\"command\":\"ListSubmit\",\"params\":{\"table\":\"10\",\"itemid\":\"820\"}},"
				+ "{\"command\":\"ListSubmit\",\"params\":{\"table\":\"99\",\"itemid\":\"820\"}},"
				+ "{\"command\":\"ListVoid\",\"params\":{\"table\":\"10\",\"itemid\":\"820\"}}]}}");
		assertEquals(-1, r.getInt("code"));
		assertEquals("2,Y", one("select status||','||isactive from c_order where id=820"));
	}

	@Test
	public void listSearchesDescriptionsAndHelpNamesAliases() {
		// list -t searches table descriptions, and list ad_ is expected to match two tables. help
		// re shows refresh together with its aliases.
		assertEquals("pc.navigate('10')", run(root, "list -t 订").getString("script"));
		assertTrue(run(root, "list ad_").getString("message").contains("Matched(2)"));
		assertTrue(run(root, "help re").getString("help").startsWith("refresh|re "));
	}
}
