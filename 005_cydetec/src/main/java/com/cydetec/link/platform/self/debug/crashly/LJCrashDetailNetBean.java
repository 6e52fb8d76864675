package com.cydetec.link.platform.self.debug.crashly;

/** One crash report as the crash SDK stores it: the report with its crash type. */
public class LJCrashDetailNetBean {
    public Report report;

    public static class Report {
        public String crashType;
        public String stackTrace;
    }
}
