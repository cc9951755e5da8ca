/*
 * Identity provider user; photoUrl is null when no photo URL was given.
 */
package com.talvora.mobile_ecm_android.Repository

data class IDPUser(val id: String, val displayName: String, val photoUrl: String?)
