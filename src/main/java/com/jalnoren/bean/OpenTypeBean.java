/*
 * Ad switch response: a status, plus data holding a banner switch and a media block of
 * per-placement switches. Every switch is kept as raw text, not a boolean or number, and nothing
 * here decides which value means on. The nested classes are static, so a reflective parser can
 * build them without an outer instance. Any absent part, including data or media itself, is null,
 * so a chain like getData().getMedia() needs a check at each step.
 */
package com.jalnoren.bean;

/**
 * 广告开关：{"status","data":{"banner","media":{...}}}
 */
public class OpenTypeBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String banner;
        private MediaBean media;

        public String getBanner() {
            return banner;
        }

        public MediaBean getMedia() {
            return media;
        }
    }

    public static class MediaBean {
        private String startUp;
        private String shutDown;
        private String infix;
        private String welcomeRe;
        private String gameRe;
        private String push;
        private String box;
        private String introduction;
        private String natural;
        private String mvRe;
        private String donwloadType;
        private String pay4Ad;

        public String getStartUp() {
            return startUp;
        }

        public String getShutDown() {
            return shutDown;
        }

        public String getInfix() {
            return infix;
        }

        public String getWelcomeRe() {
            return welcomeRe;
        }

        public String getGameRe() {
            return gameRe;
        }

        public String getPush() {
            return push;
        }

        public String getBox() {
            return box;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getNatural() {
            return natural;
        }

        public String getMvRe() {
            return mvRe;
        }

        public String getDonwloadType() {
            return donwloadType;
        }

        public String getPay4Ad() {
            return pay4Ad;
        }
    }
}
