/*
 * Provides the app-wide singletons: a Gson, a preferences handler and a Room database. The
 * application instance is also rebound as Application so that those providers can depend on it.
 */
package app.di.application

import android.app.Application
import androidx.room.Room
import app.dialogs.PreferencesHandler
import com.renvovan.tvmagnet.TvMagnetApplication
import com.renvovan.tvmagnet.models.AppDatabase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // With serializeNulls, null fields are written to JSON instead of being omitted.
        return GsonBuilder().serializeNulls().create()
    }

    @Provides
    @Singleton
    fun providePreferencesHandler(application: Application): PreferencesHandler
    = PreferencesHandler(application)

    @Provides
    fun provideApplication(application: TvMagnetApplication): Application = application

    @Provides
    @Singleton
    fun provideDatabase(application: Application) =
        Room.databaseBuilder(application.applicationContext, AppDatabase::class.java,
            "markedItemsDB").build()
}
