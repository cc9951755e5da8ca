/*
 * Gson target for a response whose body holds a list of repositories.
 */
package com.talvora.mobile_ecm_android.Network.Login

import com.talvora.mobile_ecm_android.Repository.Repository

internal data class RepositoryList(val repositories: List<Repository>)
