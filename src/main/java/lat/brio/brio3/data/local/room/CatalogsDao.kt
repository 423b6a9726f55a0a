/*
 * Saves whole catalog lists into Room, with one insert method per catalog entity. Unlike the other
 * DAOs here, it does not extend CoreDao.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.Family
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.catalog.Presentation
import lat.brio.brio3.data.local.catalog.Supplier

@Dao
interface CatalogsDao {
    /**
     * REPLACE deletes any row whose primary key already exists and inserts the new one, so saving
     * the same list again overwrites it instead of failing. Every method below behaves the same
     * way.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveBrands(data: List<Brand>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCategories(data: List<Category>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveFamilies(data: List<Family>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveMeasurementUnits(data: List<MeasureUnit>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePresentations(data: List<Presentation>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSuppliers(data: List<Supplier>)
}
