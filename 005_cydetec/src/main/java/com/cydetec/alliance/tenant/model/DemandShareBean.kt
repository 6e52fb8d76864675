/*
 * Nullable share payload fields, including a title, description, picture, redirect target, channel
 * and mini program key and path.
 */
package com.cydetec.alliance.tenant.model

class DemandShareBean {
  var title: String? = null
  var description: String? = null
  var picUrl: String? = null
  var redirectUrl: String? = null
  var channel: String? = null
  var miniProgramKey: String? = null
  var miniProgramPath: String? = null
}
