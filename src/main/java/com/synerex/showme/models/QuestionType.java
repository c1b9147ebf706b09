/*
 * Names three question kinds, each given a number, 0 to 2, in declaration order.
 */
package com.synerex.showme.models;

public enum QuestionType {
    QuestionType_Solution(0),
    QuestionType_Concept(1),
    QuestionType_General(2);

    QuestionType(int value) {}
}
