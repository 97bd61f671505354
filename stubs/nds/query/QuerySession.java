// Stand-in for the portal's QuerySession, a user's query session (the host program is not in this project).
package nds.query;

public class QuerySession {
}
