package com.talvora.mobile_ecm_android.Repository

/* *************************
 * Representing a Repository
 */
data class Repository(
        var id: String,
        var name: String)
