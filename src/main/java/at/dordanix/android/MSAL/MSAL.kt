/*
 * Wraps an MSAL multiple-account client for Azure AD B2C sign-in, keeping the client, the parsed
 * config, the current AccountData and the token in shared APPLICATION fields. The client and the
 * MsalConfig are both built from the same raw msal_config resource. Client creation is
 * asynchronous, so the token methods rely on onCreated having stored the client and config first.
 * Interactive sign-in, profile edit, password reset and silent refresh all build token parameters
 * from the config's client_id. Their successes all pass through handleAuthResult, which stores the
 * AccountData before calling the caller's handler; logout clears that state again.
 */
package at.dordanix.android.MSAL

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import at.dordanix.android.APPLICATION
import at.dordanix.android.R
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.Logger
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import timber.log.Timber
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MSAL {
    /**
     * Everything lives in the companion object, so callers use MSAL.method() with no instance and
     * share the APPLICATION state.
     */
    companion object {
        /**
         * Each step runs only while its field is still null. Because client creation finishes
         * later in onCreated, which reads the config again, the config can be parsed twice; the
         * second parse just replaces the stored value.
         */
        fun initializeApplication(ctx: Context) {
            if (APPLICATION.AZURE_ADB2C_APP == null) {
                initializeAndReplaceApplication(ctx)
            }
            if (APPLICATION.AZURE_ADB2C_CONFIG == null) {
                readConfig(ctx)
            }

        }


        /**
         * Parses the raw config into MsalConfig with unknown properties ignored, so keys that MSAL
         * reads but MsalConfig does not declare do not fail the parse. Any error is logged and
         * leaves the stored config unchanged.
         */
        internal fun readConfig(ctx: Context) {
            try {
                val mapper = jacksonObjectMapper().configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false
                )
                val inputStream: InputStream = ctx.resources.openRawResource(R.raw.msal_config)
                // The buffer is sized from available() and filled by a single read, then decoded
                // with the platform default charset.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                val rawJson = String(buffer)

                val configObject = mapper.readValue<MsalConfig>(rawJson)

                APPLICATION.AZURE_ADB2C_CONFIG = configObject

            } catch (ex: Exception) {
                Timber.e(ex)
            }

        }

        // From API 28 on the signers come from SigningInfo, before that from the legacy signatures field
        private fun getSignatures(packageInfo: PackageInfo?): Array<Signature>? {
            // A null PackageInfo, or a null signingInfo on API 28+, yields null. With several
            // signers the APK content signers are used; otherwise it uses the certificate history
            // of the single signer.
            when {
                packageInfo == null -> return null
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> return when (packageInfo.signingInfo == null){
                    true ->  null
                    false ->
                        when(packageInfo.signingInfo.hasMultipleSigners()){
                            true -> packageInfo.signingInfo.apkContentsSigners
                            false ->packageInfo.signingInfo.signingCertificateHistory
                        }
                }
                else -> return packageInfo.signatures
            }
        }

        /**
         * Takes the first signer certificate, digests it with "SHA" (SHA-1) and Base64-encodes it
         * without line breaks, which is the hash form used in Android MSAL redirect URIs. The flag
         * passed to getPackageInfo switches at API 28, matching the branch in getSignatures. An
         * empty string is returned when no signature is found.
         */
        @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
        fun getSignatureHash(context: Context): String {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
            )
            val signatures = getSignatures(info)
            signatures?.firstOrNull()?.let {
                val md = MessageDigest.getInstance("SHA")
                md.update(it.toByteArray())
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP)
            }
            return ""
        }

        /**
         * Unlike initializeApplication, this always creates a new client, and it replaces any
         * stored one only when onCreated fires.
         */
        fun initializeAndReplaceApplication(ctx: Context) {

            PublicClientApplication.createMultipleAccountPublicClientApplication(
                ctx,
                R.raw.msal_config,
                object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                    override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                        // The client must be stored before restoreAccountData runs, because that
                        // method and everything it calls go through APPLICATION.AZURE_ADB2C_APP.
                        APPLICATION.AZURE_ADB2C_APP = application
                        // PII logging is switched off globally for the MSAL logger once the client
                        // exists; logcat logging stays on.
                        Logger.getInstance().setEnablePII(false)
                        Logger.getInstance().setEnableLogcatLog(true)
                        // The config is read before restoring, because the silent refresh takes
                        // its scope and authority from APPLICATION.AZURE_ADB2C_CONFIG.
                        readConfig(ctx)
                        restoreAccountData()
                    }

                    // A creation failure is only logged, so APPLICATION.AZURE_ADB2C_APP keeps
                    // whatever value it had before.
                    override fun onError(exception: MsalException) {
                        Timber.e(exception)
                    }
                })

        }

        /**
         * Stores the new AccountData before calling handle, so the handler and later silent or
         * logout calls see the refreshed account and token.
         */
        fun handleAuthResult(
            authenticationResult: IAuthenticationResult, handle: (AccountData) -> Unit
        ) {

            APPLICATION.AZURE_ADB2C_DATA =
                AccountData.fromMSALAccount(
                    authenticationResult.account,
                    authenticationResult.accessToken
                )
            handle(APPLICATION.AZURE_ADB2C_DATA)
        }

        fun acquireTokenSilently(
            successHandle: (accountData: AccountData) -> Unit,
            failureHandle: (exception: Throwable?) -> Unit
        ) {
            // This overload reads the stored account's raw IAccount; if no account data is stored,
            // the failure is logged and passed to the failure handler.
            try {
                // Calls the IAccount overload with the raw account from the stored AccountData.
                acquireTokenSilently(
                    APPLICATION.AZURE_ADB2C_DATA.raw,
                    successHandle,
                    failureHandle
                )
            } catch (ex: Exception) {
                Timber.e(ex)
                failureHandle(ex)
            }
        }

        /**
         * Requests a token for the stored account with the client_id as the only scope, against
         * the first configured authority. Building the parameters or starting the request can
         * throw; for example, an empty authorities list makes first() throw. Any such error signs
         * the user out and is then reported to failureHandle.
         */
        fun acquireTokenSilently(
            account: IAccount,
            successHandle: (accountData: AccountData) -> Unit,
            failureHandle: (exception: Throwable?) -> Unit
        ) {
            try {
                val params = AcquireTokenSilentParameters.Builder()
                    .forAccount(account)
                    .withScopes(listOf(APPLICATION.AZURE_ADB2C_CONFIG.client_id))
                    .fromAuthority(APPLICATION.AZURE_ADB2C_CONFIG.authorities.first().authority_url)
                    .withCallback(object : SilentAuthenticationCallback {
                        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                            when (authenticationResult) {
                                // A null result counts as a failure with a null exception, the
                                // same signal the interactive methods give on cancel.
                                null -> failureHandle(null)
                                else ->
                                    handleAuthResult(authenticationResult, successHandle)
                            }
                        }

                        // An asynchronous error is logged and reported but does not log out; only
                        // the synchronous catch below does.
                        override fun onError(exception: MsalException?) {
                            Timber.e(exception)
                            failureHandle(exception)

                        }
                    })
                    .build()
                // Returns at once, and the callback above delivers the result later.
                APPLICATION.AZURE_ADB2C_APP.acquireTokenSilentAsync(params)

            } catch (ex: Exception) {
                logout()
                failureHandle(ex)
            }
        }

        /**
         * Opens the profile-edit policy, which is the first configured authority whose URL
         * contains "b2c_1a_profileedit". If none matches, null is passed to fromAuthority.
         */
        fun editData(
            activity: Activity?,
            successHandle: (accountData: AccountData) -> Unit,
            failureHandle: (exception: Throwable?) -> Unit
        ) {

            // The parameters are built outside the try, so an exception while building them
            // reaches the caller instead of failureHandle.
            val params =
                AcquireTokenParameters.Builder().startAuthorizationFromActivity(activity)
                    .withScopes(listOf(APPLICATION.AZURE_ADB2C_CONFIG.client_id))
                    .fromAuthority(APPLICATION.AZURE_ADB2C_CONFIG.authorities
                        .firstOrNull { it.authority_url.contains("b2c_1a_profileedit") }?.authority_url)
                    .withCallback(object : AuthenticationCallback {
                        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                            when (authenticationResult) {
                                null -> failureHandle(null)
                                else ->
                                    handleAuthResult(authenticationResult, successHandle)
                            }
                        }

                        override fun onError(exception: MsalException?) {
                            Timber.e(exception)
                            failureHandle(exception)
                        }

                        // Cancel and a null result both arrive as failureHandle(null), so callers
                        // cannot tell them apart.
                        override fun onCancel() {
                            failureHandle(null)

                        }
                    }).build()
            try {
                APPLICATION.AZURE_ADB2C_APP.acquireToken(params)
            } catch (ex: Exception) {
                failureHandle(ex)
            }
        }

        /**
         * Same flow as editData, but it selects the first authority whose URL contains
         * "b2c_1a_passwordreset".
         */
        fun changePassword(
            activity: Activity?,
            successHandle: (accountData: AccountData) -> Unit,
            failureHandle: (exception: Throwable?) -> Unit
        ) {

            // As in editData, errors while building the parameters are not caught here.
            val params = AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(listOf(APPLICATION.AZURE_ADB2C_CONFIG.client_id))
                .fromAuthority(APPLICATION.AZURE_ADB2C_CONFIG.authorities
                    .firstOrNull { it.authority_url.contains("b2c_1a_passwordreset") }?.authority_url)
                .withCallback(object : AuthenticationCallback {

                    override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                        when (authenticationResult) {
                            null -> failureHandle(null)
                            else ->
                                handleAuthResult(authenticationResult, successHandle)
                        }
                    }

                    override fun onError(exception: MsalException?) {
                        Timber.e(exception)
                        failureHandle(exception)
                    }

                    override fun onCancel() {
                        failureHandle(null)
                    }
                }).build()
            try {
                APPLICATION.AZURE_ADB2C_APP.acquireToken(params)
            } catch (ex: Exception) {
                failureHandle(ex)
            }

        }

        /**
         * Interactive sign-in with Prompt.LOGIN, which asks for credentials even when a session
         * exists. No authority is set, so the client's default authority applies.
         */
        fun acquireToken(
            activity: Activity?,
            successHandle: (accountData: AccountData) -> Unit,
            failureHandle: (exception: Throwable?) -> Unit
        ) {


            val params = AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(listOf(APPLICATION.AZURE_ADB2C_CONFIG.client_id))
                .withPrompt(Prompt.LOGIN)
                .withCallback(object : AuthenticationCallback {
                    override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                        when (authenticationResult) {
                            null -> failureHandle(null)
                            else ->
                                handleAuthResult(authenticationResult, successHandle)
                        }
                    }

                    override fun onError(exception: MsalException?) {
                        Timber.e(exception)
                        failureHandle(exception)
                    }

                    // The user backing out is reported as failureHandle(null).
                    override fun onCancel() {
                        failureHandle(null)
                    }
                }).build()
            try {
                APPLICATION.AZURE_ADB2C_APP.acquireToken(params)
            } catch (ex: Exception) {
                failureHandle(ex)
            }

        }

        /**
         * Loads the cached accounts and refreshes only the first one. With no cached account it
         * logs out, which clears any stale AccountData and token.
         */
        fun restoreAccountData() {

            APPLICATION.AZURE_ADB2C_APP.getAccounts(object :
                IPublicClientApplication.LoadAccountsCallback {
                override fun onTaskCompleted(result: List<IAccount>?) {

                    // A null list and an empty list both lead to logout.
                    val account: IAccount? = result?.firstOrNull()
                    when (account) {
                        null ->   logout()
                        else ->
                            // The refreshed data is stored by handleAuthResult, so the handlers do nothing
                            acquireTokenSilently(
                                account,
                                { accountData -> }, { exception -> })
                    }
                }

                // A failure to load accounts is only logged, and the stored AccountData and token
                // stay as they were.
                override fun onError(exception: MsalException?) {
                    Timber.e(exception)

                }
            })

        }


        /**
         * Removes the stored account from the client, then clears AccountData and the token. This
         * happens on success, on an asynchronous error and when the call itself throws, so local
         * state ends up cleared whether or not removal works. On the success and error paths the
         * clearing happens in the callback, so the old data is still readable until the callback
         * runs.
         */
        fun logout() {
            try {

                APPLICATION.AZURE_ADB2C_APP.removeAccount(
                    APPLICATION.AZURE_ADB2C_DATA.raw,
                    object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
                        override fun onRemoved() {
                            APPLICATION.AZURE_ADB2C_DATA = null
                            APPLICATION.AZURE_ADB2C_TOKEN = ""
                        }

                        override fun onError(exception: MsalException) {
                            Timber.w(exception)
                            APPLICATION.AZURE_ADB2C_DATA = null
                            APPLICATION.AZURE_ADB2C_TOKEN = ""
                        }

                    })

            } catch (ex: Exception) {
                Timber.w(ex)
                APPLICATION.AZURE_ADB2C_DATA = null
                APPLICATION.AZURE_ADB2C_TOKEN = ""
            }

        }


    }

}
