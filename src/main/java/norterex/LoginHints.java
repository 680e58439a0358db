package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The texts a hosting provider's login page shows: where to register, and a hint for each field.
 * A provider without account domains has no domain hint.
 */
public final class LoginHints {

    private final String registerUrl;
    private final String domainHint;
    private final String userNameHint;
    private final String passwordHint;
    private final String loginInfo;
    private final String registerInfo;
    private final String passwordInfo;

    public LoginHints(@NotNull String registerUrl, @Nullable String domainHint, @NotNull String userNameHint,
                      @NotNull String passwordHint, @NotNull String loginInfo, @NotNull String registerInfo,
                      @NotNull String passwordInfo) {
        this.registerUrl = registerUrl;
        this.domainHint = domainHint;
        this.userNameHint = userNameHint;
        this.passwordHint = passwordHint;
        this.loginInfo = loginInfo;
        this.registerInfo = registerInfo;
        this.passwordInfo = passwordInfo;
    }

    @NotNull
    public String getPasswordHint() {
        return passwordHint;
    }
}
