package nds.web.shellext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import nds.control.web.UserWebImpl;
import nds.control.web.binhandler.Shell;
import nds.util.ListSort;
import nds.util.Validator;
import nds.web.shell.ShellCmd;

import org.json.JSONObject;

/**
 * With no argument, lists every command. With one, shows that command's help text.
 */
public class Help extends AbstractShellCmd {

	@Override
	public String getAlias() {
		 
		return "help,man,?";
	}

	@Override
	public String getHelp(Locale locale) {
		 
		return "help [cmd] 查看命令语法";		
	}

	@Override
	public JSONObject execute(String in, JSONObject env)
			throws Exception {
		 
		JSONObject result = new JSONObject();
		result.put("code", 0);
		// Each command is listed once, under the first name in its alias list, e.g. "help,man,?"
		// shows as "help". A later command with the same first name replaces the earlier one in
		// the map.
		if(Validator.isNull(in)){
			Collection cmds = Shell.listCommands();
			HashMap map = new HashMap();
			for(Iterator<ShellCmd> it = cmds.iterator(); it.hasNext();){
				ShellCmd cmd = it.next();
				String alias = cmd.getAlias();
				String name = alias.split(",")[0];
				map.put(name, cmd);
			}
			
			ArrayList<String> keys = new ArrayList<String>(map.keySet());
			ListSort.sort(keys);
			
			StringBuffer msg = new StringBuffer();
			for(String key: keys){
				msg.append("<div class='cmdh'><a href='javascript:pc.cmdexe(\"help " + key + "\")'>")
				   .append(key)
				   .append("</a></div>");
			}
			result.put("message", msg.toString());			
		}else{
			String key = in.trim();			
			ShellCmd cmd = Shell.getCommand(key);
			if(cmd == null){
				// An unknown name still returns code 0, with the message naming the key.
				result.put("message", "@command-not-find@:"+key);
			}else{
				String help = cmd.getHelp(((UserWebImpl)env.get("userweb")).getLocale());
				// Help text goes under "help", not "message".
				result.put("help", help);
			}
			
		}
	
		return result;
	}

}
