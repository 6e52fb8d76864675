// Stand-in for the live SDK's network controller (com.ke.live.controller), which no registry serves:
// the server's reply wrapper {"code":0,"msg":"...","data":...}.
package com.ke.live.controller.network

class Result<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
) {
    fun isSuccess(): Boolean = code == 0
}
