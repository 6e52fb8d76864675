package com.torneza.newlink.ui.work.visit;

/**
 * Picture upload of a visit record: the same contract as the performance declaration's
 * (ui.agent.performance.declare), whose presenter uploads the same way.
 */
public interface UploadContract {

    interface View extends com.torneza.newlink.ui.agent.performance.declare.UploadContract.View {
    }

    interface Present extends com.torneza.newlink.ui.agent.performance.declare.UploadContract.Present {
    }
}
