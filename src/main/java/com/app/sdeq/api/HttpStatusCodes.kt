package com.app.sdeq.api

/**
 * HTTP status codes and their names; CODE_1992 stands for a response that never came.
 */
object HttpStatusCodes {
    const val CODE_400 = 400
    const val CODE_401 = 401
    const val CODE_402 = 402
    const val CODE_403 = 403
    const val CODE_404 = 404
    const val CODE_405 = 405
    const val CODE_406 = 406
    const val CODE_407 = 407
    const val CODE_408 = 408
    const val CODE_409 = 409
    const val CODE_410 = 410
    const val CODE_411 = 411
    const val CODE_412 = 412
    const val CODE_413 = 413
    const val CODE_414 = 414
    const val CODE_415 = 415
    const val CODE_416 = 416
    const val CODE_417 = 417
    const val CODE_500 = 500
    const val CODE_501 = 501
    const val CODE_502 = 502
    const val CODE_503 = 503
    const val CODE_504 = 504
    const val CODE_505 = 505
    const val CODE_1992 = 1992

    private val names = mapOf(
        400 to "Bad Request", 401 to "Unauthorized", 402 to "Payment Required", 403 to "Forbidden",
        404 to "Not Found", 405 to "Method Not Allowed", 406 to "Not Acceptable",
        407 to "Proxy Authentication Required", 408 to "Request Timeout", 409 to "Conflict",
        410 to "Gone", 411 to "Length Required", 412 to "Precondition Failed",
        413 to "Request Entity Too Large", 414 to "Request-URI Too Long",
        415 to "Unsupported Media Type", 416 to "Requested Range Not Satisfiable",
        417 to "Expectation Failed", 500 to "Internal Server Error", 501 to "Not Implemented",
        502 to "Bad Gateway", 503 to "Service Unavailable", 504 to "Gateway Timeout",
        505 to "HTTP Version Not Supported", CODE_1992 to "No Response"
    )

    fun getName(code: Int): String = names[code] ?: "HTTP $code"
}
