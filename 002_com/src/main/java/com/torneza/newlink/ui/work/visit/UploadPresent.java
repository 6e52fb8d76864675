package com.torneza.newlink.ui.work.visit;

/** Uploads a visit record's pictures: the performance declaration's presenter under the name the visit views use. */
public class UploadPresent extends com.torneza.newlink.ui.agent.performance.declare.UploadPresent implements UploadContract.Present {
}
