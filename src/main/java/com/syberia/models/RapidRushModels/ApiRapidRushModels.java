/*
 * Groups response shapes for a quiz flow: starting a quiz, getting the next question and
 * submitting a response. The outer class has no fields, and each nested class is a non-static
 * inner BaseModel subclass, so building one in code needs an ApiRapidRushModels instance. The
 * start shape holds progress counts and a quit model, the next-question shape holds a question
 * with its qmId, score and timer, and the submit shape holds the answered Question plus
 * TableQuizCompleted results.
 */
package com.syberia.models.RapidRushModels;

import com.syberia.models.BaseModel;
import com.syberia.models.TambolaModels.TableTambolaQuit;

public class ApiRapidRushModels {

    public class StartQuizModel extends BaseModel {
        TableEventData eventData;

        public TableEventData getEventData() {
            return eventData;
        }

        public class TableEventData {
            int attemptQuestions, currentScore;
            /**
             * Reuses TableTambolaQuit from the tambola models package.
             */
            TableTambolaQuit quit;
            int totalQuestions;

            public int getAttemptQuestions() {
                return attemptQuestions;
            }

            public int getCurrentScore() {
                return currentScore;
            }

            public TableTambolaQuit getQuit() {
                return quit;
            }

            public int getTotalQuestions() {
                return totalQuestions;
            }
        }
    }

    public class GetNextQuestion extends BaseModel {
        String qmId;
        /**
         * Pre-initialized, so getQuestion returns an object even when no question was set, unless
         * the field is reassigned.
         */
        TableQuestion question = new TableQuestion();
        int score;
        long timer;

        public String getQmId() {
            return qmId;
        }

        public TableQuestion getQuestion() {
            return question;
        }

        public int getScore() {
            return score;
        }

        public long getTimer() {
            return timer;
        }
    }

    public class SubmitResponse extends BaseModel {
        /**
         * game and quiz are both TableQuizCompleted, and each starts as its own empty instance, so
         * either getter returns an object even if only one is filled.
         */
        TableQuizCompleted game = new TableQuizCompleted();
        String qmId;
        Question question = new Question();
        TableQuizCompleted quiz = new TableQuizCompleted();
        int score;

        public TableQuizCompleted getGame() {
            return game;
        }

        public String getQmId() {
            return qmId;
        }

        public Question getQuestion() {
            return question;
        }

        public TableQuizCompleted getQuiz() {
            return quiz;
        }

        public int getScore() {
            return score;
        }
    }


    public class Question extends BaseModel {

        int correct;
        String id;
        String optionId;
        /**
         * correct is an int rather than a boolean, and optionId and positiveOptionId are stored as
         * separate ids on the same question.
         */
        String positiveOptionId;

        public int getCorrect() {
            return correct;
        }

        public String getId() {
            return id;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getPositiveOptionId() {
            return positiveOptionId;
        }
    }
}
