/*
 * Empty injectable repository whose constructor takes no dependencies.
 */
package lat.brio.brio3.data.repository

import javax.inject.Inject

class OnBoardingRepository @Inject constructor(


)
