// Stand-in for the portal's part around the plug-ins (the host program is not in this project): logs in the user
// named by -Dportal.user and runs each line of standard input, a shell command line or a REST transaction.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.servlet.http.HttpServletRequest;

import nds.control.event.DefaultWebEvent;
import nds.control.util.AjaxUtils;
import nds.control.web.ClientControllerWebImpl;
import nds.control.web.UserWebImpl;
import nds.control.web.WebUtils;
import nds.control.web.binhandler.Shell;
import nds.report.ReportUtils;
import nds.web.shell.ShellCmd;

import org.json.JSONObject;
import org.springframework.mock.web.MockHttpServletRequest;

public class PortalConsole {

	public static void main(String[] args) throws Exception {
		HttpServletRequest request = login(System.getProperty("portal.user", "root"));
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().length() == 0) continue;
			JSONObject result = run(line, request, false);
			out.println(result);
			// the confirm prompt: "y" sends the same line again with force, as the portal's page does
			if (result.has("force") && "y".equals(in.readLine())) {
				out.println(run(line, request, true));
			}
		}
	}

	/**
	 * @return a request from 127.0.0.1 whose session holds the user of that name, a guest when there is no such user
	 */
	public static MockHttpServletRequest login(String userName) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("127.0.0.1");
		request.getSession().setAttribute(UserWebImpl.class.getName(), new UserWebImpl(userName, request.getRemoteAddr()));
		return request;
	}

	/**
	 * Runs a REST transaction, a line that starts with "{", or else a shell command line: its first word the
	 * command's alias, or the whole line handed to list when that word is no command
	 * @param force true when the user has confirmed the command's prompt
	 */
	public static JSONObject run(String line, HttpServletRequest request, boolean force) {
		UserWebImpl user = new ReportUtils(request).getUser();
		try {
			if (line.startsWith("{")) {
				DefaultWebEvent event = AjaxUtils.createEventByRestTransaction(new JSONObject(line), request,
						user.getSession(), user.getUserId(), user.getLocale());
				return ((ClientControllerWebImpl) WebUtils.getServletContextManager().getActor("nds.web.webController"))
						.handleEvent(event).toJSONObject();
			}
			user.addShellCmd(line);
			String[] words = line.trim().split(" ", 2);
			ShellCmd cmd = Shell.getCommand(words[0]);
			String arguments = words.length > 1 ? words[1] : "";
			if (cmd == null) {
				cmd = Shell.getCommand("list");
				arguments = line.trim();
			}
			JSONObject env = new JSONObject();
			env.put("userweb", user);
			env.put("request", request);
			if (force) env.put("force", true);
			return cmd.execute(arguments, env);
		} catch (Exception e) {
			JSONObject error = new JSONObject();
			error.put("code", -1);
			error.put("message", e.getMessage() == null ? e.toString() : e.getMessage());
			return error;
		}
	}
}
