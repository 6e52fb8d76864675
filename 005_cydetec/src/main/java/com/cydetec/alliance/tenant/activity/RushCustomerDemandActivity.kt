/*
 * Screen that only inflates its fixed layout; the companion startActivity opens it from a given
 * activity with a fade-in and fade-out transition.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.alliance.tenant.R

import kotlin.jvm.JvmStatic

class RushCustomerDemandActivity : PluginBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_rush_customer_demand_layout)
    }

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.run {
                startActivity(Intent(this, RushCustomerDemandActivity::class.java))
                // Calling overridePendingTransition right after startActivity applies the system
                // fade animations to this launch.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }
}
