/*
 * Stand-in server, questions and answers: myaq.asp, teacher.asp, upimg.asp. Part of the stub server, not the app.
 */
package stubs;

public class QaActions {
	static void register(final StubServer server) {
	}
}
