/*
 * Function0 with two behaviors, chosen by kind. Kind 0 returns an int derived from the app's first
 * signing certificate, read through PackageManager, or a fixed fallback when the certificate can't
 * be read. Any other kind runs a heartbeat step: it asks the controller's session to reregister,
 * reports the outcome, and reschedules the heartbeat alarm when reconnecting is enabled.
 */
package unnamed;

import android.content.Context;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SignatureHashLambda extends Lambda implements Function0 {
    /**
     * 0 selects the signature hash; any other value selects the heartbeat.
     */
    public final int kind;
    public final TetraCallController controller;

    @Override
    public final Object invoke() {
        boolean z = false;
        switch (kind) {
            case 0:
                TetraCallController tetraCallController = this.controller;
                // Fallback value when the signing certificate cannot be read
                int hash = 1513914001;
                int sdkInt;
                // If even SDK_INT can't be read, the fallback is returned at once.
                try {
                    sdkInt = Build.VERSION.SDK_INT;
                } catch (Exception e) {
                    return hash;
                }
                Context context = tetraCallController.getContext();
                // Any exception during lookup or hashing, such as an unknown package name or a
                // missing algorithm, is swallowed and leaves the fallback in place.
                try {
                    Signature signature = null;
                    // API 28 and later read SigningInfo; older releases read the signatures array.
                    if (sdkInt >= 28) {
                        // PackageManager.GET_SIGNING_CERTIFICATES
                        SigningInfo signingInfo = context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 134217728).signingInfo;
                        if (signingInfo != null) {
                            Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                            if (apkContentsSigners != null && apkContentsSigners.length != 0) {
                                // When there are several signers, only the first is used.
                                signature = apkContentsSigners[0];
                            }
                        }
                    } else {
                        // PackageManager.GET_SIGNATURES
                        Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                        if (signatures != null && signatures.length != 0) {
                            signature = signatures[0];
                        }
                    }
                    if (signature != null) {
                        // First four bytes of the certificate's SHA-256 digest, big-endian
                        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                        // Masking with 0xff stops negative bytes from sign-extending over the
                        // higher bits. For example, a digest starting 0x12 0x34 0x56 0x78 gives
                        // 0x12345678.
                        int high = (digest[0] & 0xff) << 24 | (digest[1] & 0xff) << 16 | (digest[2] & 0xff) << 8;
                        hash = digest[3] & 0xff | high;
                    }
                } catch (Exception e) {
                }
                return hash;
            default:
                TetraCallController tetraCallController2 = this.controller;
                BrewConnection brewConnection = tetraCallController2.getBrewSession();
                // With no session, false is reported as the heartbeat result.
                if (brewConnection != null) {
                    z = brewConnection.reregister();
                }
                TetraCallController.onHeartbeatResult(tetraCallController2, z);
                // The alarm is rescheduled after the result is reported, whether or not
                // reregistration succeeded.
                if (tetraCallController2.getReconnectEnabled()) {
                    tetraCallController2.scheduleHeartbeatAlarm();
                }
                return Unit.INSTANCE;
        }
    }

    public SignatureHashLambda(TetraCallController tetraCallController, int i) {
        super(0);
        this.kind = i;
        this.controller = tetraCallController;
    }
}
