/*
 * Implements the put/upload shell command, which does no upload itself but returns HTML for a
 * multipart form that posts a file to the Upload servlet. The form targets a hidden iframe, and
 * its onsuccess and onfail hidden fields carry script calls to stopUpload with 0 or 1. The Upload
 * button calls startUpload. The command text and params are not read.
 */
package nds.web.shellext;

import java.util.Locale;

import org.json.JSONObject;

public class Upload extends AbstractShellCmd{

	public Upload() {
		super();
	}

	@Override
	public String getAlias() {
		return "put,upload";
	}

	@Override
	public String getHelp(Locale locale) {
		return "put|upload, 上传文件到用户文件夹";
	}

	@Override
	public JSONObject execute(String command, JSONObject params)
			throws Exception {

		StringBuffer buf = new StringBuffer();
		buf.append("<form id='fuform' action='/servlets/binserv/Upload' method='post' enctype='multipart/form-data' ")
		.append("target='fuform_tgt'>")
		.append("<div id='f1_upload_process' style='visibility:hidden;text-align:center;'>")
		.append("Loading...<br/><img src='/html/nds/images/progress.gif' /><br/></div>")
		.append("<div id='f1_upload_form' align='center'><br/>")
		.append("<input type='hidden' name='onsuccess' value='window.parent.window.stopUpload(0);'>")
		.append("<input type='hidden' name='onfail' value='window.parent.window.stopUpload(1);'>")
		.append("<label>File:<input id='myfile' name='myfile' type='file' size='30' /></label><br><br>")
		.append("<div id='cmdbtns'><input type='button' name='submitBtn' onclick='startUpload();' value='Upload' />")
		.append("&nbsp;<input type='button' value='Cancel' onclick='$(\"cmdmsg\").hide();'></div></div>")
		.append("<iframe id='fuform_tgr' name='fuform_tgt' src='#' style='width:0;height:0;border:0px solid #fff;'></iframe>")
		.append("</form>");
		
		// Code 0 only means the form was built; the upload outcome arrives later through the
		// iframe callbacks.
		JSONObject r = new JSONObject();
		r.put("code", 0);
		r.put("message", buf.toString());
		return r;
	}

}
