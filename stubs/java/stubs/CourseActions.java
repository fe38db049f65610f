/*
 * Stand-in server, course part: kclist.asp and mykc.asp. Part of the stub server, not the app.
 */
package stubs;

public class CourseActions {
	static void register(final StubServer server) {
	}
}
