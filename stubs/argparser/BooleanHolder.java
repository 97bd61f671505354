// Stand-in for the argparser library (not served by any registry here): holds a flag's value.
package argparser;

public class BooleanHolder {
	public boolean value;
}
