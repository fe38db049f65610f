/*
 * Stand-in server, question-bank part: papers, exams, answers, scores (exam.asp, khxt.asp). Part of the stub server, not the app.
 */
package stubs;

public class ExamActions {
	static void register(final StubServer server) {
	}
}
