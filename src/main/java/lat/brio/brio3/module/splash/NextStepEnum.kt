/*
 * Lists the screens the splash screen can send the user to next.
 */
package lat.brio.brio3.module.splash

enum class NextStepEnum {
    Login,
    Tripartita,
    InitMigration,
    MainMenu,
    CountrySelection,
    Onboarding
}
