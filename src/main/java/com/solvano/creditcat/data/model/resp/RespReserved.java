package com.solvano.creditcat.data.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The server's status with its result, itself a JSON string: the province list or a Result.
 */
public class RespReserved {
    private String statusCode;
    private String statusDescription;
    private String result;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getResult() {
        return result;
    }

    /**
     * A city's query forms.
     */
    public static class Result implements Serializable {
        /**
         * The presenter reads only the first entry, so it must exist and hold the shown form.
         */
        private List<FormSetting> formSettings;

        public List<FormSetting> getFormSettings() {
            return formSettings;
        }
    }

    public static class FormSetting implements Serializable {
        /**
         * Inputs are matched to these by index, so this order is the order of the form's fields.
         */
        private List<RespFormParam> formParams;

        public List<RespFormParam> getFormParams() {
            return formParams;
        }
    }

    /**
     * One input of a form: its code, label and hint.
     */
    public static class RespFormParam implements Serializable {
        private String parameterCode;
        private String parameterName;
        private String parameterMessage;

        public String getParameterCode() {
            return parameterCode;
        }

        public String getParameterName() {
            return parameterName;
        }

        public String getParameterMessage() {
            return parameterMessage;
        }
    }
}
