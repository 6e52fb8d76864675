/*
 * Holds the tuning options that List2Detail's scroll listener and task scheduler read. The private
 * constructor fills in defaults, and only ConfigBuilder can change them. The builder writes
 * straight into one Config, and build returns that same object. So a builder made from an existing
 * Config edits it in place, and later setter calls still change a Config that has already been
 * handed out.
 */
package com.bk.list2detail;

public class Config {

    /**
     * Only asked when onlyWifi is true. The default implementation always reports no Wi-Fi, so
     * turning on onlyWifi without supplying an environment stops all preloading.
     */
    private IEnvironment environment;

    private boolean switchOn; // default:off true:on

    private boolean onlyWifi; // default:false true:only wifi false:all 4G 5G wifi

    private boolean completeVisible; // default:true true:complete visible false:partly visible

    /**
     * The count is checked after an item is added, so a value of 0 or less still lets one item
     * through per pause.
     */
    private int maxCountWhenScrollPaused; // default:5

    /**
     * A value of 0 or less makes List2Detail handle the pause at once instead of posting a delayed
     * message.
     */
    private long delayTimeMillisecond; // default:300ms

    /**
     * When this many tasks are already waiting, the oldest one is dropped before a new one is
     * queued.
     */
    private int maxWaitingTaskCount; // default:20

    /**
     * A value below 1 stops any task from starting.
     */
    private int maxConcurrenceTaskCount; // default:3

    /**
     * Default 3 * 60 * 1000 = 180000 ms. After this long a running task's concurrency slot is
     * released even if no result has arrived.
     */
    private long taskTimeoutMillisecond; // default:3min

    private Config() {
        this.setUpDefault();
    }

    private void setUpDefault() {
        this.switchOn = false;
        this.onlyWifi = false;
        this.completeVisible = true;
        this.maxCountWhenScrollPaused = 5;
        this.delayTimeMillisecond = 300L;
        this.maxWaitingTaskCount = 20;
        this.maxConcurrenceTaskCount = 3;
        this.taskTimeoutMillisecond = 3 * 60 * 1000L;

        this.environment = new IEnvironment() {
            @Override
            public boolean isWifi() {
                return false;
            }
        };
    }

    public long getDelayTimeMillisecond() {
        return delayTimeMillisecond;
    }

    public IEnvironment getEnvironment() {
        return environment;
    }

    public int getMaxConcurrenceTaskCount() {
        return maxConcurrenceTaskCount;
    }

    public int getMaxCountWhenScrollPaused() {
        return maxCountWhenScrollPaused;
    }

    public int getMaxWaitingTaskCount() {
        return maxWaitingTaskCount;
    }

    public long getTaskTimeoutMillisecond() {
        return taskTimeoutMillisecond;
    }

    public boolean isCompleteVisible() {
        return completeVisible;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public static class ConfigBuilder {

        private Config config;

        public ConfigBuilder() {
            this.config = new Config();
        }

        public ConfigBuilder(Config config) {
            this.config = config;
        }

        public Config build() {
            return config;
        }

        public ConfigBuilder completeVisible(boolean completeVisible) {
            this.config.completeVisible = completeVisible;
            return this;
        }

        public ConfigBuilder delayTimeMillisecond(long delayTimeMillisecond) {
            this.config.delayTimeMillisecond = delayTimeMillisecond;
            return this;
        }

        public ConfigBuilder environment(IEnvironment environment) {
            this.config.environment = environment;
            return this;
        }

        public ConfigBuilder maxConcurrenceTaskCount(int maxConcurrenceTaskCount) {
            this.config.maxConcurrenceTaskCount = maxConcurrenceTaskCount;
            return this;
        }

        public ConfigBuilder maxCountWhenScrollPaused(int maxCountWhenScrollPaused) {
            this.config.maxCountWhenScrollPaused = maxCountWhenScrollPaused;
            return this;
        }

        public ConfigBuilder maxWaitingTaskCount(int maxWaitingTaskCount) {
            this.config.maxWaitingTaskCount = maxWaitingTaskCount;
            return this;
        }

        public ConfigBuilder onlyWifi(boolean onlyWifi) {
            this.config.onlyWifi = onlyWifi;
            return this;
        }

        public ConfigBuilder switchOn(boolean switchOn) {
            this.config.switchOn = switchOn;
            return this;
        }

        public ConfigBuilder taskTimeoutMillisecond(long taskTimeoutMillisecond) {
            this.config.taskTimeoutMillisecond = taskTimeoutMillisecond;
            return this;
        }
    }
}
