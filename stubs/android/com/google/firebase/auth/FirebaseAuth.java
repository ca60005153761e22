// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): accounts are kept in memory
// (static, for the whole process) by email; passwords are checked; Google and Facebook credentials
// find or create the account of the email in their token. Failures fail the task with a
// FirebaseAuthException with an error code and a message for the user. reset() (not in the real
// SDK) clears it for tests.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, FirebaseUser> accounts = new HashMap<>();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Not in the real SDK: forgets every account and signs out, for tests. */
    public static void reset() {
        accounts.clear();
        INSTANCE.currentUser = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // A null email fails the task with ERROR_INVALID_EMAIL, and a null password fails it with
        // ERROR_WEAK_PASSWORD; the SDK throws IllegalArgumentException for a null or empty email
        // or password.
        FirebaseAuthException error = checkEmail(email);
        if (error == null && accounts.containsKey(key(email))) {
            error = new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "Ya hay una cuenta con ese email.");
        }
        if (error == null && (password == null || password.length() < 6)) {
            error = new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "La contraseña debe tener al menos 6 caracteres.");
        }
        if (error != null) {
            return Tasks.forException(error);
        }
        return signedIn(newAccount(email, null, password));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseAuthException error = checkEmail(email);
        FirebaseUser user = error == null ? accounts.get(key(email)) : null;
        if (error == null && user == null) {
            error = new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "No hay ninguna cuenta con ese email.");
        }
        if (error == null && (user.password == null || !user.password.equals(password))) {
            error = new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "La contraseña no es correcta.");
        }
        if (error != null) {
            return Tasks.forException(error);
        }
        return signedIn(user);
    }

    /** The credential's token is provider + ":" + email + ":" + display name. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] parts = credential.token == null ? new String[0] : credential.token.split(":", 3);
        String prefix = credential.provider.equals(GoogleAuthProvider.PROVIDER_ID) ? "google" : "facebook";
        if (parts.length < 2 || !parts[0].equals(prefix) || checkEmail(parts[1]) != null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "No se ha podido verificar la cuenta."));
        }
        FirebaseUser user = accounts.get(key(parts[1]));
        if (user == null) {
            String name = parts.length > 2 && !parts[2].isEmpty() ? parts[2] : null;
            user = newAccount(parts[1], name, null);
        }
        return signedIn(user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        FirebaseAuthException error = checkEmail(email);
        if (error == null && !accounts.containsKey(key(email))) {
            error = new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "No hay ninguna cuenta con ese email.");
        }
        // No email is sent; the task only reports whether the account exists.
        return error != null ? Tasks.forException(error) : Tasks.forResult(null);
    }

    private static FirebaseAuthException checkEmail(String email) {
        if (email == null || !EMAIL.matcher(email).matches()) {
            return new FirebaseAuthException("ERROR_INVALID_EMAIL", "El email no es válido.");
        }
        return null;
    }

    private static String key(String email) {
        return email.toLowerCase();
    }

    private static FirebaseUser newAccount(String email, String displayName, String password) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(uid, email, displayName, password);
        accounts.put(key(email), user);
        return user;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        // The user is signed in before the task is returned; the SDK sets the current user only
        // once sign-in completes.
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
