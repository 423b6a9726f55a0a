/*
 * Pairs the next splash destination with optional migration data for it.
 */
package lat.brio.brio3.module.splash

class NexStepModel(nextStep: NextStepEnum, data: MigrationFile?) {
    val nexStep: NextStepEnum = nextStep
    val migrationModel: MigrationFile? = data
}
