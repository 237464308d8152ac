package mindbox

/**
 * Stand-in for the Mindbox SDK, which no registry here serves: it keeps the endpoint, domain and
 * customer data that the bridge hands it, and sends nothing.
 */
class Mindbox {
    var endPointId: String? = null
    var domain: String? = null
    var name: String? = null
    var email: String? = null
    var phone: String? = null

    fun initialize(endPointId: String, domain: String, name: String, email: String, phone: String) {
        this.endPointId = endPointId
        this.domain = domain
        updateUserInfo(name, email, phone)
    }

    fun updateUserInfo(name: String, email: String, phone: String) {
        this.name = name
        this.email = email
        this.phone = phone
    }
}
