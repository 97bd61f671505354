// Stand-in for the argparser library (not served by any registry here): holds an option's text value.
package argparser;

public class StringHolder {
	public String value;
}
