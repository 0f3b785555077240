package com.syberia.models;

/**
 * Replies of the survey calls.
 */
public class ApiSurveyModel {

    /**
     * Reply to a submitted answer: response code 1 asks for the next question, 2 ends the survey.
     * scratch_token is the scratch card token the survey earned, if any.
     */
    public class SurveySubmitResponse extends BaseModel {
        String scratch_token;

        public String getScratch_token() {
            return scratch_token;
        }
    }

    /**
     * Reply to the check of a finished survey, holding the scratch card token it earned.
     */
    public class ValidateSurveyResposne extends BaseModel {
        Result result;

        public Result getResult() {
            return result;
        }

        /**
         * The token part of the reply.
         */
        public class Result {
            String scratch_token;

            public String getScratch_token() {
                return scratch_token;
            }
        }
    }
}
