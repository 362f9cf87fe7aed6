/* Shared by the resume pages. The host (TouchActivity) calls login(user, password) and GetDefauleResumeId(type, resumeId). */
var SERVER_URL = "http://127.0.0.1:8765"; // the server, as the app's HttpUtil.serverUrl

function $(id) { return document.getElementById(id); }
function say(text) { $("msg").textContent = text; }
function leave() { if (window.cordovaHost) cordovaHost.endActivity(); }

/** POSTs the params to a task of the server; done gets the JSON reply, or null on failure. */
function post(task, params, done) {
	var x = new XMLHttpRequest(), body = [];
	for (var k in params) body.push(encodeURIComponent(k) + "=" + encodeURIComponent(params[k]));
	x.open("POST", SERVER_URL + "/task/" + task);
	x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	x.onload = function () { done(x.responseText == "error" ? null : JSON.parse(x.responseText)); };
	x.onerror = function () { done(null); };
	x.send(body.join("&"));
}

function login(user, password) {
	post(2, { userName: user, userPassword: password, resumeId: "" }, function (u) {
		if (!u) return say("登录失败");
		sessionStorage.userCode = u.checkCode;
		if (window.loggedIn) loggedIn(u);
	});
}

/** Section pages name their PART; the resume id is kept for the pages that follow. */
function GetDefauleResumeId(type, resumeId) {
	sessionStorage.resumeId = resumeId;
	if (window.PART) post(16, part(), function (d) { d ? show(d) : say("读取失败"); });
}

function part() { return { usercode: sessionStorage.userCode, resumeId: sessionStorage.resumeId, part: PART }; }

function save() {
	var p = part();
	p.data = JSON.stringify(collect());
	post(17, p, function (r) { say(r ? r.reason : "保存失败"); });
}

/** Values of the named fields in box; a select with data-text also gives its option's text. */
function readForm(box) {
	var o = {}, all = box.querySelectorAll("[name]");
	for (var i = 0; i < all.length; i++) {
		var e = all[i];
		o[e.name] = e.value;
		if (e.getAttribute("data-text")) o[e.getAttribute("data-text")] = e.selectedIndex < 0 ? "" : e.options[e.selectedIndex].text;
	}
	return o;
}

function fillForm(box, o) {
	var all = box.querySelectorAll("[name]");
	for (var i = 0; i < all.length; i++) if (o[all[i].name] != null) all[i].value = o[all[i].name];
}

/** A list page has rows (#rows, cloned from #row); other pages have one form. */
function addRow(o) {
	var r = $("row").cloneNode(true);
	r.removeAttribute("id");
	r.style.display = "";
	fillForm(r, o || {});
	$("rows").appendChild(r);
}

function show(d) {
	if ($("rows")) {
		$("rows").innerHTML = "";
		for (var i = 0; i < d.length; i++) addRow(d[i]);
	} else fillForm(document.forms[0], d);
	$("saveButton").disabled = false;
}

function collect() {
	if (!$("rows")) return readForm(document.forms[0]);
	var a = [], rows = $("rows").children;
	for (var i = 0; i < rows.length; i++) {
		var o = readForm(rows[i]);
		for (var k in o) if (o[k]) { a.push(o); break; }
	}
	return a;
}
