/*
 * Shell command that checks whether a named file may be downloaded and, if so, returns a script
 * sending the browser to the download servlet. Relative names resolve under
 * exportRoot/clientDomain/username. Absolute paths are kept only for users with WEBSQL_LIST
 * permission level 3, and for other users the file's parent must be exactly the user's folder.
 */
package nds.web.shellext;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import nds.control.web.UserWebImpl;
import nds.report.ReportUtils;
import nds.util.NDSException;
import nds.util.Validator;

import org.json.JSONObject;

public class Download extends AbstractShellCmd {

	@Override
	public String getAlias() {
		return "get,download";
	}

	@Override
	public String getHelp(Locale locale) {
		return "get|download file, 下载在用户文件夹目录下的文件";
	}

	@Override
	public JSONObject execute(String cmd, JSONObject params) throws Exception {
		if (Validator.isNull(cmd)) throw new NDSException("@cmd-argument-error@: empty file");
		String filename = cmd.trim();
		HttpServletRequest request = (HttpServletRequest)params.get("request");
		ReportUtils ru = new ReportUtils(request);
		String username = ru.getUserName();
		UserWebImpl uw = ru.getUser();
		
		boolean allowOpFiles = uw.isPermissionEnabled("WEBSQL_LIST", 3);
		
		File file = new File(filename);
		
		if(file.isAbsolute()) {
			if (!allowOpFiles) {
				file = null;
			}
		} else {
			file = new File(ru.getExportRootPath() + File.separator
					+ ru.getUser().getClientDomain() + File.separator
					+ username + File.separator + filename);
		}
		if (!allowOpFiles) {
			// without the permission only files directly inside the user's own folder may be fetched
			File userFolder = new File(ru.getExportRootPath() + File.separator
					+ ru.getUser().getClientDomain() + File.separator
					+ username);
			// Parent equality rejects subfolders, so "sub/a.txt" is refused while "a.txt" is
			// allowed; File.equals compares abstract paths.
			if (file != null && !file.getParentFile().equals(userFolder)) {
				file = null;
			}
		} 
		JSONObject ret = new JSONObject();
		if (file == null || (!file.exists()) || (!file.isFile())) {
			ret.put("code", -1);
			ret.put("message", "File not found in your folder");
		} else {
			ret.put("code", 0);
			// The name as typed, not the resolved path, is passed on, URL-encoded in UTF-8.
			ret.put("script", "window.location='/servlets/binserv/Download?filename="
					+ URLEncoder.encode(filename, "UTF-8") + "'");
		}
		return ret;
	}

}
