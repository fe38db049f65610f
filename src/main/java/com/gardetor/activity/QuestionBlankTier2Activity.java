/*
 * Declares a class with no members, so it exists only as a type.
 */
package com.gardetor.activity;

public class QuestionBlankTier2Activity {

}
