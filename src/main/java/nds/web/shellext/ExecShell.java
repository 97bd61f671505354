package nds.web.shellext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import nds.control.web.UserWebImpl;
import nds.query.QueryUtils;
import nds.report.ReportUtils;
import nds.util.CommandExecuter;
import nds.util.NDSException;
import nds.util.StringUtils;
import nds.util.Tools;
import nds.util.Validator;

import org.json.JSONObject;

/**
 * Shell command "sh": runs one operating-system command on the server. Its output goes to a text
 * file in the user's export folder, and the first 1024 bytes are shown back.
 */
public class ExecShell extends AbstractShellCmd {

	@Override
	public String getAlias() {

		return "sh,shell,run,!";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		return "shell|sh|run|! command, 执行服务器上的操作系统命令,必须具有执行WEBSQL_LIST相应的权限";
	}

	@Override
	public JSONObject execute(String in, JSONObject env) throws Exception {

		// Blank input throws before the permission check, so it never gets the code -1 reply.
		if (Validator.isNull(in))
			throw new NDSException("@cmd-argument-error@: empty command");

		JSONObject result = new JSONObject();
		UserWebImpl userWeb = (UserWebImpl) env.get("userweb");
		// Same gate as the sql command: level 3 on WEBSQL_LIST.
		if (!userWeb.isPermissionEnabled("WEBSQL_LIST", 3)) {
			result.put("code", -1);
			result.put("message", "@no-permission@");
			return result;
		}

		long startTime = System.currentTimeMillis();
		HttpServletRequest request = (HttpServletRequest) env.get("request");
		ReportUtils reportUtils = new ReportUtils(request);
		String userName = reportUtils.getUserName();

		String outputFolder = reportUtils.getExportRootPath() + File.separator + reportUtils.getUser().getClientDomain()
				+ File.separator + userName;

		String outputFolder2 = reportUtils.getOracleExportRootPath() + File.separator + reportUtils.getUser().getClientDomain()
				+ File.separator + userName;

		SimpleDateFormat d = new SimpleDateFormat("MMddHHmm");
		// e.g. "cmd03141530.txt". The prefix keeps these apart from the sql command's files in the
		// same folder.
		String outFileName = "cmd" + d.format(new Date()) + ".txt";
		String fullFileName = outputFolder + File.separator + outFileName;

		File outFile = new File(fullFileName);
		File dir = new File(outputFolder);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		int exitCode;
		try {
			CommandExecuter cmdExecuter = new CommandExecuter(fullFileName);
			// A non-zero exit code is still reported with code 0. Only an exception from the
			// executer gives code -1.
			exitCode = cmdExecuter.run(in);
		} catch (Throwable e) {
			logger.error("Fail to execute " + in, e);
			result.put("code", -1);
			result.put("message", e.getMessage());
			return result;
		}

		String duration = ((DecimalFormat) QueryUtils.floatFormatter.get())
				.format((System.currentTimeMillis() - startTime) / 1000.0);

		result.put("code", 0);
		StringBuffer msg = new StringBuffer("Duration " + duration + " seconds, exit code ");
		msg.append(exitCode).append(", output size ").append(Tools.formatSize(outFile.length()));
		msg.append(", first 1k data:<hr>");
		// 输出前面的1k,回显不是txt文件
		FileInputStream in_ = new FileInputStream(outFile);
		ByteArrayOutputStream out_ = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		// One read of at most 1024 bytes, fewer if the output is shorter.
		int length = in_.read(buffer, 0, buffer.length);
		if (length != -1) {
			out_.write(buffer, 0, length);
		}
		in_.close();
		out_.flush();

		msg.append(StringUtils.escapeHTMLTags(out_.toString("UTF-8"), true)).append("<hr>");

		msg.append(
				"<div id='cmdbtns'><input type='button' value='Download' onclick='window.location=\"/servlets/binserv/Download?filename=")
				.append(outFileName).append("\"'>&nbsp;<input type='button' value='View' onclick=\"showObject2(\'/servlets/binserv/GetFile?filename=")
				.append(outFileName).append("\')\"></div>");

		result.put("message", msg.toString());
		return result;
	}
}
