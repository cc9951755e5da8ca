/*
 * The three states of a loading operation: started, failed, finished.
 */
package com.talvora.mobile_ecm_android.Components

enum class ProgressStatus {
    START,
    ERROR,
    FINISHED
}
