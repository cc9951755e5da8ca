package com.talvora.mobile_ecm_android.Login.Credentials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talvora.mobile_ecm_android.Login.CredentialsData
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.Login.Weblogin.LoginStatus
import com.talvora.mobile_ecm_android.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Lets the user type a username and password and hands them back to the previous back stack entry
 * under the key "credentials".
 */
class CredentialsFragment : Fragment() {

    private lateinit var txtUsername: TextInputLayout
    private lateinit var txtPassword: TextInputLayout

    /**
     * Registering the back handler with this fragment as owner keeps it active only while this
     * fragment is started. Back then returns to profileSelectionFragment, which stays on the
     * stack.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        //Show a close icon as Back-Button in the Toolbar
        (activity as LoginActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_close_24)

        //Handle the Back-Button in ToolbarApplication Navigation Bar and Device Back-Button Pressed
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            //If Back-Button is pressed, pop back stack
            findNavController().popBackStack(R.id.profileSelectionFragment, false)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        txtUsername = view.findViewById(R.id.txtUsername)
        txtPassword = view.findViewById(R.id.txtPassword)

        view.findViewById<Button>(R.id.credentialslogin).setOnClickListener {

            // If there is no previous entry, nothing is stored, but the pop below still runs.
            findNavController().previousBackStackEntry?. savedStateHandle?.set(
                "credentials",CredentialsData(
                    txtUsername.editText?.text.toString(),
                    txtPassword.editText?.text.toString()
                )
            )

            // Pop only after the value is set, so the previous screen finds it when it resumes.
            findNavController().popBackStack()
        }

        //If wrong userdata is used, the user will be notified, by changing the error state of the password field
        val args = CredentialsFragmentArgs.fromBundle(requireArguments())
        // loginStatus comes from the navigation arguments. Statuses other than these two leave the
        // password field unchanged.
        if(args.loginStatus == LoginStatus.WRONGUSERDATA)
                txtPassword.error = resources.getString(R.string.wronuserdata)
        else if(args.loginStatus == LoginStatus.REQUIREUSERDATA)
            // REQUIREUSERDATA sets an empty error message, unlike the wrong-data text above.
            txtPassword.error = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_credentials, container, false)
    }
}
