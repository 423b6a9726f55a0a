/*
 * Bulk-saves six reference catalogs, brands, categories, families, measure units, presentations
 * and suppliers, each into its own table through a RoomDatabase handle. Every table has one
 * insertion adapter built in the constructor, and each save method hands a whole list to its
 * adapter inside a single transaction. All inserts use INSERT OR REPLACE with ids bound as given,
 * so reloading a catalog overwrites rows that share a key instead of failing. Each list commits on
 * its own, so saving several catalogs one after another is not atomic across them.
 */
package lat.brio.brio3.data.local.room;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import lat.brio.brio3.data.local.catalog.Brand;
import lat.brio.brio3.data.local.catalog.Category;
import lat.brio.brio3.data.local.catalog.Family;
import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.catalog.Presentation;
import lat.brio.brio3.data.local.catalog.Supplier;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CatalogsDao_Impl implements CatalogsDao {
  // Supplies the transaction for each save call and the statements the adapters use.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Brand> __insertionAdapterOfBrand;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final EntityInsertionAdapter<Family> __insertionAdapterOfFamily;

  private final EntityInsertionAdapter<MeasureUnit> __insertionAdapterOfMeasureUnit;

  private final EntityInsertionAdapter<Presentation> __insertionAdapterOfPresentation;

  private final EntityInsertionAdapter<Supplier> __insertionAdapterOfSupplier;

  public CatalogsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Getter names differ from column names here: getDescription fills brandDescription, so a
    // renamed column must be matched by name in the query and by index in bind.
    this.__insertionAdapterOfBrand = new EntityInsertionAdapter<Brand>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The id is bound as given with no nullif, so an id of 0 is written as 0 rather than left
        // for SQLite to assign.
        return "INSERT OR REPLACE INTO `brand_table` (`brandId`,`brandName`,`brandDescription`,`statusId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Brand entity) {
        statement.bindLong(1, entity.getBrandId());
        // Null names and descriptions become SQL NULL; the numeric id and statusId are always
        // bound as numbers.
        if (entity.getBrandName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBrandName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getStatusId());
      }
    };
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `category_table` (`categoryId`,`categoryName`,`categoryDescription`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Category entity) {
        statement.bindLong(1, entity.getCategoryId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
      }
    };
    this.__insertionAdapterOfFamily = new EntityInsertionAdapter<Family>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // categoryId records the category a family belongs to; this adapter does not check that
        // such a category was saved.
        return "INSERT OR REPLACE INTO `family_table` (`familyId`,`familyName`,`categoryId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Family entity) {
        statement.bindLong(1, entity.getFamilyId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getCategoryId());
      }
    };
    this.__insertionAdapterOfMeasureUnit = new EntityInsertionAdapter<MeasureUnit>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both measureName and measure are text columns and may be stored as NULL.
        return "INSERT OR REPLACE INTO `measure_unit_table` (`measureUnitId`,`measureName`,`measure`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MeasureUnit entity) {
        statement.bindLong(1, entity.getMeasureUnitId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getMeasure() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMeasure());
        }
      }
    };
    this.__insertionAdapterOfPresentation = new EntityInsertionAdapter<Presentation>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The sku goes into presentation_sku at index 4; the four indexes in bind must follow this
        // column order.
        return "INSERT OR REPLACE INTO `presentation_table` (`presentationId`,`presentationName`,`presentationDescription`,`presentation_sku`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Presentation entity) {
        statement.bindLong(1, entity.getPresentationId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getSku() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSku());
        }
      }
    };
    this.__insertionAdapterOfSupplier = new EntityInsertionAdapter<Supplier>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only two columns, so a supplier row holds just its id and name.
        return "INSERT OR REPLACE INTO `supplier_table` (`supplierId`,`supplierName`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Supplier entity) {
        statement.bindLong(1, entity.getSupplierId());
        if (entity.getSupplierName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSupplierName());
        }
      }
    };
  }

  @Override
  public void saveBrands(final List<Brand> brands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each list element is inserted inside one transaction; if any element throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole list. An empty
      // list commits with no change.
      __insertionAdapterOfBrand.insert(brands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveCategories(final List<Category> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Categories commit in their own transaction, separate from families that refer to them by
      // categoryId.
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFamilies(final List<Family> families) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A family saved here replaces any earlier family row with the same key, including its
      // categoryId.
      __insertionAdapterOfFamily.insert(families);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMeasurementUnits(final List<MeasureUnit> measurementUnits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as the other save methods: one transaction for the whole list, rolled back on
      // any failure.
      __insertionAdapterOfMeasureUnit.insert(measurementUnits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void savePresentations(final List<Presentation> presentations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replacing a presentation overwrites all four columns, so a null sku in the new entity
      // clears a stored one.
      __insertionAdapterOfPresentation.insert(presentations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveSuppliers(final List<Supplier> suppliers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replacing a supplier overwrites its name, and a null name clears the stored one.
      __insertionAdapterOfSupplier.insert(suppliers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
