/*
 * Shows the signed-in user's profile, or a login screen when no usable account data is available.
 * onCreateView binds the views, then reads the shared account data in APPLICATION to choose
 * between onLoginSuccess and onLoginFailure; the login button starts MSAL and routes to the same
 * two methods. onLoginSuccess fills the text fields from the account data, starts an asynchronous
 * Retrofit request for the customer record, and draws a QR code. The request callback then
 * replaces the QR code and sets the customer number and discount group.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.fragment.app.Fragment

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.MSAL.AccountData
import at.dordanix.android.MSAL.MSAL
import at.dordanix.android.MSAL.UserInfoResponse
import at.dordanix.android.R

import com.google.zxing.WriterException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Each visible state is set by toggling accountView and loginView, so exactly one of them is shown
 * after either login method runs.
 */
class ProfileFragment : Fragment() {

    /**
     * Inflated in onCreateView and returned from both of its exits.
     */
    private lateinit var rootView: View

    private lateinit var buttonLogin: Button
    private lateinit var loginView: ScrollView
    private lateinit var accountView: ScrollView
    private lateinit var buttonChangeSigninName: Button
    private lateinit var buttonResetPassword: Button
    private lateinit var buttonEditProifle: Button
    private lateinit var qrImage: ImageView
    private lateinit var advantagesButton: Button
    private lateinit var changeDetailsButton: Button
    private lateinit var changePasswordButton: Button
    private lateinit var logoutButton: TextView

    private lateinit var discountTextView: TextView
    private lateinit var fullNameTextView: TextView
    private lateinit var givenNameTextView: TextView
    private lateinit var familyNameTextView: TextView
    private lateinit var mailTextView: TextView
    private lateinit var genderTextView: TextView
    private lateinit var customerCodeTextView: TextView
    private lateinit var birthDateTextView: TextView
    private lateinit var phoneNumberTextView: TextView
    private lateinit var adressTextView: TextView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)

        buttonLogin = rootView.findViewById(R.id.msal_login)
        qrImage = rootView.findViewById(R.id.profile_discount_qr)
        advantagesButton = rootView.findViewById(R.id.profile_account_discount_advantages)

        changeDetailsButton = rootView.findViewById(R.id.profile_change_details)
        changePasswordButton = rootView.findViewById(R.id.profile_change_password)
        logoutButton = rootView.findViewById(R.id.profile_logout)
        discountTextView = rootView.findViewById(R.id.profile_account_discount_type)
        fullNameTextView = rootView.findViewById(R.id.profile_account_discount_name)
        givenNameTextView = rootView.findViewById(R.id.given_name_val)
        familyNameTextView = rootView.findViewById(R.id.family_name_val)
        mailTextView = rootView.findViewById(R.id.email_val)
        genderTextView = rootView.findViewById(R.id.gender_val)
        customerCodeTextView = rootView.findViewById(R.id.customer_number_val)
        birthDateTextView = rootView.findViewById(R.id.birth_date_val)
        phoneNumberTextView = rootView.findViewById(R.id.phone_val)
        adressTextView = rootView.findViewById(R.id.adress)

        // These two scroll views are the alternative screens switched by onLoginSuccess and
        // onLoginFailure.
        loginView = rootView.findViewById(R.id.profile_login_view)
        accountView = rootView.findViewById(R.id.profile_account_view)

        //region determine what view should be shown
        try {
            // The token is read only as a check: if reading it throws, the catch shows the login
            // screen instead of the profile.
            APPLICATION.AZURE_ADB2C_DATA.accessToken
            onLoginSuccess(APPLICATION.AZURE_ADB2C_DATA)
        } catch (e: Exception) {
            onLoginFailure(e)
        }

        buttonLogin.setOnClickListener {
            Timber.i("buttonLogin")
            // The callbacks reuse the same success and failure paths as the startup check, so a
            // later login refreshes the profile in place.
            MSAL.acquireToken(
                activity!!,
                { account -> onLoginSuccess(account) },
                { e -> onLoginFailure(e) }
            )
        }
        //endregion
        try {
            // Any exception thrown in this block ends view creation early by returning the already
            // inflated view.
            if (APPLICATION.AZURE_ADB2C_DATA.isSocialLogin()) {
                buttonChangeSigninName.isEnabled = false
                buttonResetPassword.isEnabled = false
                buttonEditProifle.isEnabled = false
            }
        } catch (e: Exception) {
            return rootView
        }
        return rootView
    }

    fun onLoginSuccess(account: AccountData) {
        this.accountView.visibility = VISIBLE
        this.loginView.visibility = GONE

        // Fills the views from local account data first; loadDiscountCode completes later on its
        // own.
        observeProfileData()
        loadDiscountCode(account.accessToken)
        // Drawn immediately. The loadDiscountCode callback later overwrites this bitmap, either
        // with the customer number or with the text "nothing".
        generateQrCode("Mein RBS!")
    }

    fun onLoginFailure(t: Throwable?) {
        // Also reached with null from the logout button, so the logged throwable may be null.
        Timber.e(t)
        this.accountView.visibility = GONE
        this.loginView.visibility = VISIBLE
    }


    /*******************************************************************************************************************************************************************
     * read the profile data
     *******************************************************************************************************************************************************************/
    private fun observeProfileData() {
        fullNameTextView.text =
            APPLICATION.AZURE_ADB2C_DATA.givenName + " " + APPLICATION.AZURE_ADB2C_DATA.familyName
        givenNameTextView.text = APPLICATION.AZURE_ADB2C_DATA.givenName
        familyNameTextView.text = APPLICATION.AZURE_ADB2C_DATA.familyName
        mailTextView.text = APPLICATION.AZURE_ADB2C_DATA.mail
        // Matching ignores case, so "female" or "Female" both resolve to the female label. Any
        // other value, such as "unknown", shows an empty string.
        genderTextView.text = when (APPLICATION.AZURE_ADB2C_DATA.gender.uppercase()) {
            "FEMALE" -> this.resources.getString(R.string.profile_genders_female)
            "MALE" -> this.resources.getString(R.string.profile_genders_male)
            "COMPANY" -> this.resources.getString(R.string.profile_genders_company)
            else -> ""
        }
        // The German flag is passed so the converter can choose the date layout for the active
        // language.
        birthDateTextView.text = DateConverter.fromDateToBirthdate(APPLICATION.AZURE_ADB2C_DATA.dateOfBirth, APPLICATION.LOCALIZATION_INDICATOR.isGerman())
        phoneNumberTextView.text = APPLICATION.AZURE_ADB2C_DATA.mobile
        // For example, street "Main St 1", postal code "1010" and country "AT" give "Main St 1,
        // 1010 AT".
        adressTextView.text = "${APPLICATION.AZURE_ADB2C_DATA.street}, ${APPLICATION.AZURE_ADB2C_DATA.postalCode} ${APPLICATION.AZURE_ADB2C_DATA.countryCode}"

        // Social-login accounts have both edit buttons hidden. Only the other accounts get click
        // listeners, and those pass empty success and failure callbacks to MSAL.
        if (APPLICATION.AZURE_ADB2C_DATA.isSocialLogin()) {
            changeDetailsButton.visibility = ImageView.GONE
            changePasswordButton.visibility = ImageView.GONE
        } else {
            changeDetailsButton.setOnClickListener {
                Timber.i("changeDetailsButton")
                MSAL.editData(
                    activity,
                    { },
                    { }
                )
            }
            changePasswordButton.setOnClickListener {
                Timber.i("changePasswordButton")
                MSAL.changePassword(
                    activity,
                    { },
                    { }
                )
            }
        }

        logoutButton.setOnClickListener {
            // Swaps to the login screen before MSAL logs out, so the profile is hidden even if
            // logout takes time.
            onLoginFailure(null)
            MSAL.logout()

        }
    }

    /**
     * Picks the de text when the app language is German and the en text for every other language.
     */
    fun getLocalizedString(ls: UserInfoResponse.LoyaltyInformation.DiscountGroupInformation.LocalisedString): String {
        return if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) ls.de else ls.en
    }

    /*******************************************************************************************************************************************************************
     * generate QR Code
     *******************************************************************************************************************************************************************/
    private fun loadDiscountCode(s: String) {
        // The access token is sent as a Bearer authorization header. enqueue runs the request off
        // the main thread, and on Android Retrofit delivers both callbacks on the main thread, so
        // they can update views directly.
        val location = RetroClient.getInstance().getUserdata("Bearer $s")
        location.enqueue(object : Callback<UserInfoResponse> {
            override fun onFailure(call: Call<UserInfoResponse>, t: Throwable) {
                generateQrCode("nothing")
                customerCodeTextView.text = "n/a"
            }

            override fun onResponse(
                call: Call<UserInfoResponse>,
                response: Response<UserInfoResponse>
            ) {
                // Retrofit returns a null body for non-2xx responses, so server errors end up in
                // the same "n/a" branch as network failures.
                val discountResponse = response.body()

                if (discountResponse != null) {


                    generateQrCode(discountResponse.customerNumber)
                    customerCodeTextView.text = discountResponse.customerNumber

                    // The listener captures this response, so the dialog shows the group from the
                    // latest successful request. Until a request succeeds, this code attaches no
                    // listener.
                    advantagesButton.setOnClickListener {
                        AlertDialog.Builder(context)
                            .setTitle(getLocalizedString(discountResponse.loyalty.discountGroup.name))
                            .setMessage(getLocalizedString(discountResponse.loyalty.discountGroup.description))
                            .setNeutralButton(android.R.string.ok, null).show()
                    }
                    discountTextView.text =
                        getLocalizedString(discountResponse.loyalty.discountGroup.name)
                } else {
                    generateQrCode("nothing")
                    customerCodeTextView.text = "n/a"
                }
            }
        })
    }

    fun generateQrCode(value: String) {
        // Encodes the value as text, with 1024 passed as the size of the square image.
        val qrgEncoder = QRGEncoder(value, null, "TEXT_TYPE", 1024)
        try {// Getting QR-Code as Bitmap
            // Building the bitmap can throw WriterException. In that case the error is only logged
            // and the ImageView keeps its previous image.
            val bitmap = qrgEncoder.bitmap
            // Setting Bitmap to ImageView
            qrImage.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            Timber.e(e)
        }
    }

}
