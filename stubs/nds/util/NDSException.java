// Stand-in for the portal's NDSException (the host program is not in this project).
package nds.util;

public class NDSException extends Exception {

	public NDSException(String message) {
		super(message);
	}

	public NDSException(String message, Throwable cause) {
		super(message, cause);
	}
}
