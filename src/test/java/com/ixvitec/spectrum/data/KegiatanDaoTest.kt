/*
 * Checks the per-activity counters that the activity DAO derives from its sub-activities, and that
 * the draft list keeps only activities with drafts. Two activities and four sub-activities are
 * written off the main thread into the emptied shared database. They are then read back through
 * the DAO's observable queries, taking the first emission.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.emptyDatabase
import com.ixvitec.spectrum.offMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KegiatanDaoTest {

    private fun kegiatan(id: Int) = Entities.Kegiatan(
        id, "1", "", "", "12 bulan", true, false, "Adaptasi", "", "", "Kegiatan $id", "", "", "", "",
        "", "", "2024-12-31", "2024-01-01", null, null, "", "", null, "", ""
    )

    /**
     * Every row has id 0 and all four are counted, so the database assigns the keys. The required
     * flag is given as 1 or 0.
     */
    private fun sub(idAksi: Int, required: Int, draft: Boolean, locked: Boolean) = Entities.SubKegiatan(
        0, 1, idAksi, 5, "", "", "", "Sub", "{}", "", required, draft, locked
    )

    @Test
    fun countsDraftsRequiredAndLocked() {
        val db = emptyDatabase()
        offMain {
            db.kegiatanDao().insertAll(listOf(kegiatan(1), kegiatan(2)))
            db.subKegiatanDao().insertAll(
                listOf(
                    sub(1, 1, draft = false, locked = true),
                    sub(1, 1, draft = true, locked = false),
                    sub(1, 0, draft = true, locked = true),
                    sub(2, 1, draft = false, locked = false)
                )
            )
        }
        val all = db.kegiatanDao().all().blockingFirst().associateBy { it.kegiatan.idAksi }
        // Worked: activity 1 has two drafts (rows two and three) and two required rows (rows one
        // and two). Its one locked required row is row one; row three is locked but not required.
        // Hence 2, 2, 1.
        assertEquals(listOf(2, 2, 1), all.getValue(1).let { listOf(it.draft_count, it.require_count, it.locked_require) })
        // Activity 2's single row is required but neither a draft nor locked: 0, 1, 0.
        assertEquals(listOf(0, 1, 0), all.getValue(2).let { listOf(it.draft_count, it.require_count, it.locked_require) })
        // only activities with drafts are listed as drafts
        assertEquals(listOf(1 to 2), db.kegiatanDao().allDraft().blockingFirst().map { it.kegiatan.idAksi to it.draft_count })
    }
}
