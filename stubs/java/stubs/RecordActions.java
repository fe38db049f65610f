/*
 * Stand-in server, question-bank records: wrong questions, done papers, favourites, notes (exam.asp). Part of the stub server, not the app.
 */
package stubs;

public class RecordActions {
	static void register(final StubServer server) {
	}
}
