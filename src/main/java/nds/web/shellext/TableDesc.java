/*
 * Implements the desc shell command, which renders a table definition, or a list of candidate
 * tables, as HTML for the shell. execute strips the -all flag, looks the remaining text up as one
 * table, and if that fails scans every table for a name, description or alias containing it.
 * Several matches give a link table of at most 100 rows. Exactly one match gives a header plus one
 * row per column, skipping virtual columns unless -all was set. Links call client-side pc.cmdexe
 * and pc.fk, passing ids of the ad_table and ad_column tables.
 */
package nds.web.shellext;

import argparser.ArgParser;
import argparser.BooleanHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import nds.control.web.UserWebImpl;
import nds.query.web.TableQueryModel;
import nds.schema.Column;
import nds.schema.Table;
import nds.schema.TableManager;
import nds.util.NDSException;
import nds.util.Validator;

import org.json.JSONObject;

public class TableDesc extends AbstractShellCmd{
	
	public TableDesc() {
		super();
	}

	@Override
	public String getAlias() {
		return "desc";
	}

	@Override
	public String getHelp(Locale locale) {
		return "desc table [-all] 查看表的定义,table 可以是id,名称,描述或快捷码，列表不超过100行，-all 表示列出所有字段，否则列出非虚拟字段(按钮，分隔等就是虚拟字段)";
	}

	@Override
	public JSONObject execute(String command, JSONObject params)
			throws Exception {
		if(Validator.isNull(command)){
			throw new NDSException("@cmd-argument-error@: desc not found");
		}
		String[] cmds = command.split(" ");
		String cmd = null;
		ArgParser ap = new ArgParser("");
		BooleanHolder all = new BooleanHolder();
		ap.addOption("-all %v #all", all);
		// Remaining words are rejoined with single spaces as the lookup text; a command holding
		// only -all leaves nothing and is rejected like an empty one.
		String[] extra = ap.matchAllArgs(cmds, 0, 0);
		if(extra != null){
			cmd = extra[0];
			for(int i = 1 ; i < extra.length ; i++){
				cmd = cmd +" "+extra[i];
			}
		}else{
			throw new NDSException("@cmd-argument-error@: desc not found");
		}
		
		ArrayList<Table> tables = new ArrayList<Table>();
		
		TableManager tm = TableManager.getInstance();
		Table t = tm.findTable(cmd, false);
		
		JSONObject r = new JSONObject();
		r.put("code", 0);
		UserWebImpl uw = (UserWebImpl)params.get("userweb");
		Locale loc = uw.getLocale();
		if(t == null){
			int counter = 0;
			// Names and aliases are matched against the upper-cased text but descriptions against
			// the text as typed, so "ord" is tested as ORD in names and aliases and as ord in
			// descriptions.
			String tn = cmd.toUpperCase();
			for(Iterator<Table> it = tm.getAllTables().iterator() ; it.hasNext() ; ){
				Table t1 = it.next();
				if(t1.getName().contains(tn)
						||t1.getDescription(loc).contains(cmd)
						||(t1.getAliasName() != null && t1.getAliasName().contains(tn))){
					tables.add(t1);
					counter++;
				}
				// The scan stops once 100 tables have matched, so the candidate list never holds
				// more than 100 entries.
				if(counter >= 100){
					break;
				}
			}
		}else{
			tables.add(t);
		}
		
		if(tables.size() == 0){
			// The unmatched input is echoed through escapeHtml because the message is rendered as
			// HTML.
			r.put("message", "@object-not-found@:"+escapeHtml(cmd));
		}else{
			// More than one match yields a list: the id links to list -t only for menu objects,
			// the description runs desc on that id, and the name opens the table's ad_table
			// record.
			if(tables.size() != 1){
				StringBuffer sb = new StringBuffer();
				sb.append("<table border='0' width='390'><thead><tr><td><b>List</b></td><td><b>Columns</b></td>")
				.append("<td><b>Definition</b></td></tr></thead>");
				// ad_table must be defined, since getId is called on the lookup result directly.
				int adTableId = tm.getTable("ad_table").getId();
				int i = 0;
				for(Iterator<Table> it = tables.iterator() ; it.hasNext() ; ){
					Table t1 = it.next();
					sb.append("<tr><td>");
					if(t1.isMenuObject()){
						sb.append("<a href='javascript:pc.cmdexe(\"list -t "+t1.getId()+"\")'>")
						.append(t1.getId())
						.append("</a>");
					}else{
						sb.append(t1.getId());
					}
					sb.append("</td><td>")
					.append("<a href='javascript:pc.cmdexe(\"desc "+t1.getId()+"\")'>")
					.append(t1.getDescription(loc))
					.append("</a>")
					.append("</td><td>")
					.append("<a href='javascript:pc.fk("+adTableId+","+t1.getId()+")'>")
					.append(t1.getName())
					.append("</a></td><td>")
					.append((t1.getAliasName() == null)?"":t1.getAliasName())
					.append("</td></tr>");
					i++;
					if(i == 100){
						break;
					}
				}
				sb.append("</table>");
				r.put("message", sb.toString());
				return r;
			}
			// Exactly one match: a header with links to its data list and definition, then one row
			// per column.
			Table t1 = tables.get(0);
			StringBuffer msg = new StringBuffer();
			
			int adTableId = tm.getTable("ad_table").getId();
			
			int adColumnId = tm.getTable("ad_column").getId();
			
			msg.append("<b>")
			.append(t1.getId())
			.append("&nbsp;")
			.append(t1.getDescription(loc))
			.append("&nbsp;")
			.append(t1.getName())
			.append((t1.getAliasName() == null)?"":"&nbsp;"+t1.getAliasName())
			.append("</b>")
			.append("&nbsp;&nbsp;<a href='javascript:pc.cmdexe(\"list -t "+t1.getId()+"\")'>数据列表</a>")
			.append("&nbsp;<a href='javascript:pc.fk("+adTableId+","+t1.getId()+")'>")
			.append("表定义</a>");
			msg.append("<hr>");
			msg.append("<table border='0' width='390'>");
			ArrayList<Column> cols = t1.getAllColumns();
			for(Iterator<Column> it = cols.iterator() ; it.hasNext() ; ){
				Column c = it.next();
				// Without -all, virtual columns such as buttons and separators are skipped.
				if(!all.value){
					if(c.isVirtual()){
						continue;
					}
				}
				String n;
				// The alternate key is read for every shown column, so the table must have one;
				// its column gets an (AK) tag.
				if(c.getId() == t1.getAlternateKey().getId()){
					n = c.getName() + " (AK)";
				}else{
					n = c.getName();
				}
				msg.append("<tr><td>")
				.append("<a href='javascript:pc.fk("+adColumnId+","+c.getId()+")'>")
				.append(n)
				.append("</a>");
				// Columns that are not nullable get a red asterisk after the name.
				if(!c.isNullable()){
					msg.append(" <font color='red'>*</font>");
				}
				msg.append("</td><td>")
				.append(c.getDescription(loc))
				.append("</td><td>")
				.append(TableQueryModel.getInputBoxIndicator(c,"",loc))
				.append("</td><td></tr>");
			}
			msg.append("</table>");
			r.put("message",msg.toString());
		}

		return r;
	}
	
	/**
	 * Replaces the five HTML special characters with entities; for example a<b becomes a&lt;b. A
	 * null input gives null.
	 */
	private static String escapeHtml(String s){
		if(s == null){
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0 ; i < s.length() ; i++){
			char ch = s.charAt(i);
			switch(ch){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
}
