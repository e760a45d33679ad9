package com.app.inrestovalet.s3utils

/**
 * S3 settings from GET /api/s3Config ("data"). An empty endpoint keeps the SDK's own one for
 * the region.
 */
class S3Config {
    var accessKey: String = ""
    var secretKey: String = ""
    var region: String = ""
    var bucket: String = ""
    var endpoint: String = ""
}
